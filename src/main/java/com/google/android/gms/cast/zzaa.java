package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Runs when stopping the remote display completes, and logs the outcome. On failure it also
 * reports status 2202 to the registered callbacks, if any.
 */
final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService zzepo;

    zzaa(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.zzepo = castRemoteDisplayLocalService;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            this.zzepo.zzdv("remote display stopped");
        } else {
            this.zzepo.zzdv("Unable to stop the remote display, result unsuccessful");
            if (this.zzepo.zzepa.get() != null) {
                ((CastRemoteDisplayLocalService.Callbacks) this.zzepo.zzepa.get()).onRemoteDisplaySessionError(new Status(2202));
            }
        }
        // Runs after both success and failure.
        CastRemoteDisplayLocalService.access$5200(this.zzepo, null);
    }
}
