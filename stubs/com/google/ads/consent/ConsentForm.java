// Stand-in for the Consent SDK's ConsentForm (the consent service behind the ads, not rebuilt):
// a dialog with one button for each option asked for. The choice is stored for
// ConsentInformation and reported to the listener.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final URL privacyUrl;
    private final boolean personalizedOption;
    private final boolean nonPersonalizedOption;
    private final ConsentFormListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        personalizedOption = builder.personalizedOption;
        nonPersonalizedOption = builder.nonPersonalizedOption;
        listener = builder.listener;
    }

    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (privacyUrl == null) {
                    listener.onConsentFormError("No privacy policy URL");
                } else if (!personalizedOption && !nonPersonalizedOption) {
                    listener.onConsentFormError("No consent option asked for");
                } else {
                    listener.onConsentFormLoaded();
                }
            }
        });
    }

    /**
     * The SDK shows its hosted consent page in a web view and reports an error through
     * onConsentFormError if show() comes before a successful load. This stub always shows a plain
     * AlertDialog with one button per option, whether or not the form has loaded.
     */
    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle("Ads")
                .setMessage("Privacy policy: " + privacyUrl)
                .setCancelable(false);
        if (personalizedOption) {
            dialog.setPositiveButton("Personalized ads", choice(ConsentStatus.PERSONALIZED));
        }
        if (nonPersonalizedOption) {
            dialog.setNegativeButton("Non-personalized ads", choice(ConsentStatus.NON_PERSONALIZED));
        }
        dialog.show();
        listener.onConsentFormOpened();
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                ConsentInformation.getInstance(context).setConsentStatus(status);
                listener.onConsentFormClosed(status, false);
            }
        };
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedOption = true;
            return this;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
