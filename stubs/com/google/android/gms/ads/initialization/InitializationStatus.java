// Stand-in for the Mobile Ads SDK's initialization status: it carries nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
