/*
 * Runs a list screen of seven entries that shows an interstitial ad before it opens a detail
 * screen for the chosen entry, and it also shows a banner ad and a consent form for personalized
 * ads. Whenever no interstitial is held, onResume starts the ad SDK and loads one, keeping the
 * loading view up until the load succeeds or fails; then the content view and a banner appear.
 * Each entry's row and button store that entry's five strings in shared fields and call
 * showInterstitialAd. That method either shows the ad or, with none loaded, goes straight to
 * openDetailScreen, and the ad's dismiss and show-failure callbacks also end there. The consent
 * choice is kept in shared preferences and in personalizedAds, which every ad request checks
 * before it adds the non-personalized flag.
 */
package com.altalor.weaponsgunsmod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {
    /**
     * Public, so code outside this class can open the same preferences file.
     */
    public static final String PREFS_NAME = "Ahx2dz0fmq";
    private static final String CONSENT_KEY = "Aygyqup";
    /**
     * These five fields are set together by an entry's click handler and read only by
     * openDetailScreen, which may run later from an ad callback, so a newer click before then
     * overwrites them.
     */
    String selectedId;
    String titleText;
    String subtitleText;
    String bodyText;
    String outputFileName;
    /**
     * Stays false until onCreate reads the stored choice, and savePersonalizedConsent changes it.
     * It is read each time an ad request is built, so a change only affects requests made
     * afterwards.
     */
    private boolean personalizedAds;
    private ConsentForm consentForm;
    /**
     * Null before the first load, after a failed load, and once an ad has started showing;
     * onResume loads a new ad only while it is null.
     */
    private InterstitialAd interstitialAd;
    /**
     * Only one of these two layouts is visible at a time: loadingLayout while the interstitial
     * load is pending, contentLayout once it has finished either way.
     */
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;
    private AdView bannerAdView;
    /**
     * Builds a consent form offering both personalized and non-personalized ads and starts loading
     * it; the form is shown later, from the loaded callback, because loading finishes
     * asynchronously.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // The privacy URL comes from the same string resource the privacy menu item opens; if
            // it is malformed, privacyUrl stays null when passed to the builder.
            privacyUrl = new URL(getString(R.string.Ycgmzm5gqnhldibiz));
        } catch (MalformedURLException e) {
        }

        // Stored in a field so the listener can call show on this same instance once loading
        // completes.
        consentForm = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {

                // Reached only after load() at the end of this method has finished, so show is
                // never called on an unloaded form.
                consentForm.show();
            }

            @Override
            public void onConsentFormOpened() {

            }

            @Override
            public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
                // Any status other than PERSONALIZED counts as no consent. For example, choosing
                // non-personalized ads saves false here, the stored flag becomes true, and the
                // next onCreate sets personalizedAds to false.
                if (status.equals(ConsentStatus.PERSONALIZED)) {
                    savePersonalizedConsent(true);
                } else {
                    savePersonalizedConsent(false);
                }
            }

            @Override
            public void onConsentFormError(String errorDescription) {

            }

        }).withNonPersonalizedAdsOption().withPersonalizedAdsOption().build();
        consentForm.load();
    }
    // The stored flag is true when the user did not choose personalized ads.
    private void savePersonalizedConsent(boolean hasConsent) {
        // The same file name and key are read in onCreate.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // commit() writes synchronously, so the value is on disk before the form callback returns.
        // The field follows it as onCreate reads it, so the next requests use the new choice.
        prefs.edit().putBoolean(CONSENT_KEY, !hasConsent).commit();
        personalizedAds = hasConsent;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rw4acjmhud5, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the views inflated from the layout pick it up.
        setTheme(R.style.Theme_MyTheme);
        setContentView(R.layout.activity_main);
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // With no saved value, the default true counts as no consent, as a stored choice of
        // non-personalized ads does.
        if (prefs.getBoolean(CONSENT_KEY, true)) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }
        loadingLayout = findViewById(R.id.Pajm3qmhkyqg);
        contentLayout = findViewById(R.id.z3sg6rcv5jaj);
        bannerAdView = findViewById(R.id.bannerAdView);
        // Each of the seven entries has a row and a button with identical handlers, so changing an
        // entry's strings means editing both listeners.
        ConstraintLayout entry1Row = findViewById(R.id.Nsj8cmtefqi1i9);
        entry1Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = "1";
                titleText = getString(R.string.Et9rcqb9lz);
                subtitleText = getString(R.string.ei8bome4owaa);
                bodyText = getString(R.string.c7ybmjqnif6f);
                outputFileName = getString(R.string.l52iww5refocxr);
                // The fields must be set before this call, because openDetailScreen can run
                // straight from it when no ad is loaded.
                showInterstitialAd();
            }
        });
        Button entry1Button = findViewById(R.id.kjz3kvsq7bf);
        entry1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = "1";
                titleText = getString(R.string.Et9rcqb9lz);
                subtitleText = getString(R.string.ei8bome4owaa);
                bodyText = getString(R.string.c7ybmjqnif6f);
                outputFileName = getString(R.string.l52iww5refocxr);
                showInterstitialAd();
            }
        });
        ConstraintLayout entry2Row = findViewById(R.id.He3r0bj);
        entry2Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = "2";
                titleText = getString(R.string.tyeswycsf);
                subtitleText = getString(R.string.Kbfg8d65re19auqyc);
                bodyText = getString(R.string.xj0wcpg);
                outputFileName = getString(R.string.apw9mzpzefi);
                showInterstitialAd();
            }
        });
        Button entry2Button = findViewById(R.id.f2kcye7);
        entry2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = "2";
                titleText = getString(R.string.tyeswycsf);
                subtitleText = getString(R.string.Kbfg8d65re19auqyc);
                bodyText = getString(R.string.xj0wcpg);
                outputFileName = getString(R.string.apw9mzpzefi);
                showInterstitialAd();
            }
        });
        ConstraintLayout entry3Row = findViewById(R.id.c5wh8hgbdfhn);
        entry3Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = "3";
                titleText = getString(R.string.tgyxiinulyj2m589);
                subtitleText = getString(R.string.xwm3zqnmvbp888);
                bodyText = getString(R.string.h1kbkxxr67xzbn);
                outputFileName = getString(R.string.Dxzczvspule9f8y);
                showInterstitialAd();
            }
        });
        Button entry3Button = findViewById(R.id.vvtzi0jw4sephphcr);
        entry3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = "3";
                titleText = getString(R.string.tgyxiinulyj2m589);
                subtitleText = getString(R.string.xwm3zqnmvbp888);
                bodyText = getString(R.string.h1kbkxxr67xzbn);
                outputFileName = getString(R.string.Dxzczvspule9f8y);
                showInterstitialAd();
            }
        });
        ConstraintLayout entry4Row = findViewById(R.id.Vdazixd0z8palv);
        entry4Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = "4";
                titleText = getString(R.string.lmbiwsltpk);
                subtitleText = getString(R.string.Kmskb1t8ju);
                bodyText = getString(R.string.hvryair);
                outputFileName = getString(R.string.jtyirnye8vctyvykq);
                showInterstitialAd();
            }
        });
        Button entry4Button = findViewById(R.id.Bapb1oag2qhhhp);
        entry4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = "4";
                titleText = getString(R.string.lmbiwsltpk);
                subtitleText = getString(R.string.Kmskb1t8ju);
                bodyText = getString(R.string.hvryair);
                outputFileName = getString(R.string.jtyirnye8vctyvykq);
                showInterstitialAd();
            }
        });
        ConstraintLayout entry5Row = findViewById(R.id.ar7zsgtn94utm);
        entry5Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = "5";
                titleText = getString(R.string.Mzhoonpunxiotae);
                subtitleText = getString(R.string.Jaqetq8rfy);
                bodyText = getString(R.string.qjdrljv);
                outputFileName = getString(R.string.Kgryut9);
                showInterstitialAd();
            }
        });
        Button entry5Button = findViewById(R.id.titorucwppawn);
        entry5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = "5";
                titleText = getString(R.string.Mzhoonpunxiotae);
                subtitleText = getString(R.string.Jaqetq8rfy);
                bodyText = getString(R.string.qjdrljv);
                outputFileName = getString(R.string.Kgryut9);
                showInterstitialAd();
            }
        });
        ConstraintLayout entry6Row = findViewById(R.id.Duejtdfr);
        entry6Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = "6";
                titleText = getString(R.string.Lp1lecazbv);
                subtitleText = getString(R.string.drjfwu1g2x0);
                bodyText = getString(R.string.wou8owqmjfw);
                outputFileName = getString(R.string.Ndcur0uxkudp);
                showInterstitialAd();
            }
        });
        Button entry6Button = findViewById(R.id.Voi9rjymatzpope);
        entry6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = "6";
                titleText = getString(R.string.Lp1lecazbv);
                subtitleText = getString(R.string.drjfwu1g2x0);
                bodyText = getString(R.string.wou8owqmjfw);
                outputFileName = getString(R.string.Ndcur0uxkudp);
                showInterstitialAd();
            }
        });
        ConstraintLayout entry7Row = findViewById(R.id.Ufq4std9okqxwc);
        entry7Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = "7";
                titleText = getString(R.string.xj8k1dojv);
                subtitleText = getString(R.string.ot5ynxwckkk1vae);
                bodyText = getString(R.string.Apei1cquaz);
                outputFileName = getString(R.string.Hz8znzgbnvj);
                showInterstitialAd();
            }
        });
        Button entry7Button = findViewById(R.id.Uhlpbvudiqnlgix);
        entry7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = "7";
                titleText = getString(R.string.xj8k1dojv);
                subtitleText = getString(R.string.ot5ynxwckkk1vae);
                bodyText = getString(R.string.Apei1cquaz);
                outputFileName = getString(R.string.Hz8znzgbnvj);
                showInterstitialAd();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The consent item reopens the form so the user can change an earlier choice.
        if (id == R.id.Lmcdxulrwlplca) {
            try {
                showConsentForm();
            } catch (Exception e) {
            }
            // Every branch, including unmatched item ids, reports the selection as handled and
            // never defers to the superclass.
            return true;
        } else if (id == R.id.zllvembc) {
            Uri policyUrl = Uri.parse(getString(R.string.Ycgmzm5gqnhldibiz));
            try {
                // ACTION_VIEW on the policy URL is handed to whatever app can view it; any
                // exception from starting it, such as no matching app, is dropped.
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW, policyUrl);
                startActivity(privacyIntent);
            } catch (Exception e) {
            }
            return true;
        }
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Because interstitialAd is cleared once an ad shows, coming back from the detail screen
        // starts a fresh initialization and load. While an ad is still held, resuming leaves the
        // views as they are.
        if (interstitialAd == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    loadInterstitialAd();
                }
            });
        }
    }
    /**
     * Called only after the interstitial load finishes, so the banner request comes after that
     * outcome and uses the current personalizedAds value.
     */
    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // The AdMob network extra "npa" set to "1" asks for non-personalized ads; this branch
            // runs whenever the user has not chosen personalized ads, including before any choice.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is made visible only once an ad has actually loaded. A failed load
                // leaves its visibility unchanged, for example still hidden after
                // showInterstitialAd.
                bannerAdView.setVisibility(View.VISIBLE);
            }
            @Override

            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }
    /**
     * Builds its request the same way as loadBannerAd, so both ad types follow one consent
     * setting.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        // The ad unit id comes from a string resource. The callback runs later, so the loading
        // view stays up until one of its two methods fires.
        InterstitialAd.load(this, getString(R.string.lfmyicg5zdpr3zbuh), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                interstitialAd = loadedAd;
                loadingLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // The callback is attached at load time, so it is already in place when
                // showInterstitialAd calls show.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Closing the ad leads to the detail screen, so the entry the user clicked
                        // still opens after the ad.
                        openDetailScreen();
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A show failure also opens the detail screen, so a click never ends with
                        // nothing opened.
                        openDetailScreen();
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the reference as soon as the ad shows means each loaded ad is
                        // shown at most once and the next onResume loads another.
                        interstitialAd = null;
                    }
                });
                loadBannerAd();
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Clearing on failure makes later clicks skip the ad and open the detail screen
                // directly; the screen is still revealed and a banner still requested.
                interstitialAd = null;
                loadingLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                loadBannerAd();
            }
        });
    }
    private void showInterstitialAd() {
        // The banner is hidden before leaving the screen; it becomes visible again only after a
        // later banner load succeeds.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            // The detail screen is not opened here; the full-screen callback opens it once the ad
            // closes or fails to show.
            interstitialAd.show(this);
        } else {
            openDetailScreen();
        }
    }
    private void openDetailScreen() {
        // Each call starts a new LoadingActivity with the five values from the most recent entry
        // click.
        Intent intent = new Intent(MainActivity.this, LoadingActivity.class);
        // These extra keys are the only link to the values on the receiving side, so any reader of
        // these extras has to use the same key strings.
        intent.putExtra("unlokqy5vkdhkn2", selectedId);
        intent.putExtra("Zhtxgny", titleText);
        intent.putExtra("Ccqpexcsybn", subtitleText);
        intent.putExtra("Bkqnsgjnwbapbi", bodyText);
        intent.putExtra("Yzq0krviu7", outputFileName);
        startActivity(intent);
    }
}
