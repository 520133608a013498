// Stand-in for the "instantcoffee" SDK that MainActivity_new sets up with an app id. The SDK is
// not available, so setting it up does nothing.
package instantcoffee;

import android.content.Context;

public class Builder {

    private Builder() {
    }

    public static void build(Context context, String appId) {
    }
}
