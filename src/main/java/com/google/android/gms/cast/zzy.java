package com.google.android.gms.cast;

/**
 * Defers the access$4300 call with the service and its notification settings until run() is
 * invoked.
 */
final class zzy implements Runnable {
    private CastRemoteDisplayLocalService zzepo;
    private CastRemoteDisplayLocalService.NotificationSettings zzepr;

    zzy(CastRemoteDisplayLocalService castRemoteDisplayLocalService, CastRemoteDisplayLocalService.NotificationSettings notificationSettings) {
        this.zzepo = castRemoteDisplayLocalService;
        this.zzepr = notificationSettings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$4300(this.zzepo, this.zzepr);
    }
}
