/*
 * Decides ad personalization at startup and then hands over to MainActivity. onCreate asks the
 * consent SDK for the status of the publisher ID from resources. saveConsentAndOpenMain stores the
 * inverted choice in the same preference file and key that AdGateActivity reads, then starts
 * MainActivity and finishes. Outside the EEA the choice is personalized, and a failed update gives
 * non-personalized. In the EEA or an unknown location, an UNKNOWN status opens the consent form,
 * whose result is stored the same way.
 */
package com.altalor.weaponsgunsmod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentActivity  extends AppCompatActivity {

    public static final String PREFS_NAME = "Ahx2dz0fmq";
    private static final String CONSENT_KEY = "Aygyqup";
    private ConsentForm consentForm;

    // Check consent status and EEA
    private void checkConsentStatus() {
        String publisherId = getString(R.string.lezgya2tc59nw1s);
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {publisherId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                    // Show consent form if it is required.
                    switch (consentStatus) {
                        case PERSONALIZED:
                            // User gave consent for personalized ads
                            saveConsentAndOpenMain(true);
                            break;
                        case NON_PERSONALIZED:
                            // Non-personalized ads
                            saveConsentAndOpenMain(false);
                            break;
                        case UNKNOWN:
                            // Show consent form.
                            showConsentForm();
                            break;
                        // Any status outside the three cases leaves this activity open with no
                        // navigation.
                        default:
                            break;

                    }

                } else {
                    // Not in the EEA location, so consent not needed.
                    // Allow personalized ads.
                    saveConsentAndOpenMain(true);


                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // Handle the error.
                saveConsentAndOpenMain(false);

            }
        });
    }

    /**
     * This stores true under CONSENT_KEY for non-personalized ads, so isGiven false writes true.
     * finish removes this screen from the back stack, so going back from MainActivity does not
     * return here.
     */
    private void saveConsentAndOpenMain(boolean isGiven) {
        boolean nonPersonalizedAds = !isGiven;

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        settings.edit().putBoolean(CONSENT_KEY, nonPersonalizedAds).commit();


        Intent intent = new Intent(ConsentActivity.this, MainActivity.class);
        startActivity(intent);
        // Close this activity
        finish();
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Ycgmzm5gqnhldibiz));
        } catch (MalformedURLException e) {
        }
        // Each close or error of the form ends in saveConsentAndOpenMain, and only PERSONALIZED
        // counts as consent.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        consentForm.show();

                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            // User gave consent for personalized ads
                            saveConsentAndOpenMain(true);
                        } else {
                            // Non-personalized ads
                            saveConsentAndOpenMain(false);
                        }

                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                        saveConsentAndOpenMain(false);

                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();

        consentForm.load();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.og9nf8hb3uwec);
        // The layout stays on screen until the asynchronous update or the form leads to
        // saveConsentAndOpenMain.
        checkConsentStatus();
    }
}
