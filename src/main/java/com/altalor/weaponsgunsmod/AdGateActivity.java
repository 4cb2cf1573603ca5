/*
 * Gates a screen behind ads: it shows an image and three texts passed in the launching intent,
 * plus a banner and an interstitial that runs before the user moves on. onCreate turns the stored
 * consent flag into personalizedAds, which both ad loaders check to decide whether to add the npa
 * extra. onResume loads the interstitial, and either outcome of that load then loads the banner.
 * The continue button sets returnToMain and shows the interstitial if one is ready, and dismissing
 * it calls proceedAfterAd. A one-time rating dialog and a menu for the consent form and the
 * privacy page complete the screen.
 */
package com.altalor.weaponsgunsmod;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class AdGateActivity extends AppCompatActivity {

    /**
     * These are the same preference file and key values as in ConsentActivity, so both classes
     * read and write one flag, and a stored true means non-personalized ads.
     */
    public static final String PREFS_NAME = "Ahx2dz0fmq";
    private static final String CONSENT_KEY = "Aygyqup";
    /**
     * This is a separate file, which the shown code uses only for the flag recording that the
     * rating dialog was shown.
     */
    public static final String RATING_PREFS_NAME = "Uwraalm";
    private static final String RATED_KEY = "Pyvcr1okhx";
    String imageVariant, titleText, bodyText, footerText, outputFileName;
    private Button moreAppsButton, continueButton;
    private TextView titleView, bodyView, footerView;
    /**
     * personalizedAds picks the ad request form. returnToMain is set by the continue button and
     * cleared by finish, and it decides whether proceedAfterAd opens MainActivity or finishes.
     */
    private boolean personalizedAds, returnToMain;
    private AdView bannerAdView;
    /**
     * This is non-null only from a successful load until the ad shows, fails to show or fails to
     * load. showInterstitialAd, finish and onResume test it to decide whether to show or to load.
     */
    private InterstitialAd interstitialAd;
    private ConsentForm consentForm;

    private void showConsentForm() {
        // The URL stays null if the privacy string resource is not a well-formed URL, because the
        // exception is swallowed.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Ycgmzm5gqnhldibiz));
        } catch (MalformedURLException e) {
        }
        // The form loads asynchronously and is shown from onConsentFormLoaded. Each close or error
        // ends in saveConsentChoice: PERSONALIZED maps to true, and any other closed status or an
        // error maps to false.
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
                            saveConsentChoice(true);
                        } else {
                            // Non-personalized ads
                            saveConsentChoice(false);
                        }

                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                        saveConsentChoice(false);

                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();

        // load is called only after build has assigned consentForm, because the loaded callback
        // reads that field to show the form.
        consentForm.load();
    }


    /**
     * The choice is inverted before it is stored, so saveConsentChoice(true) writes false under
     * CONSENT_KEY and sets personalizedAds to true. Ads that are already loaded are not reloaded
     * here.
     */
    private void saveConsentChoice(boolean isGiven) {
        boolean nonPersonalizedAds = !isGiven;

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // commit() writes synchronously, so the value is on disk before the next read. The field
        // takes it as onCreate does, so new requests follow the new choice.
        settings.edit().putBoolean(CONSENT_KEY, nonPersonalizedAds).commit();
        personalizedAds = isGiven;


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rw4acjmhud5, menu);
        return true;
    }

    /**
     * When personalizedAds is true, a plain request is built. Otherwise the AdMob extra npa=1
     * is attached. This follows the mapping that onCreate derives from the stored flag.
     */
    private void loadBannerAd() {
        AdRequest bannerAdRequest;
        if(personalizedAds){
            bannerAdRequest = new AdRequest.Builder().build();

        }else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            bannerAdRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        }

        bannerAdView.loadAd(bannerAdRequest);


        // The listener is attached after loadAd. The banner becomes visible only on a successful
        // load, and a failure leaves its visibility unchanged.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

        });
    }

    /**
     * This builds its request the same way as loadBannerAd and loads an interstitial with the ad
     * unit ID from resources. Both load outcomes then call loadBannerAd, so a banner request
     * follows every interstitial attempt.
     */
    private void loadInterstitialAd() {
        AdRequest interstitialAdRequest;
        if(personalizedAds){
            interstitialAdRequest = new AdRequest.Builder().build();

        }else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            interstitialAdRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        }

        InterstitialAd.load(this, getString(R.string.gvz9edvhfmcu), interstitialAdRequest,
                new InterstitialAdLoadCallback() {


                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        // The ad is set to null as soon as it shows, so a later finish calls
                        // super.finish instead of showing it again.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // If continue started this ad, returnToMain is true and
                                // MainActivity opens. If finish started it, the flag is false and
                                // finish runs again, now with interstitialAd null.
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                interstitialAd = null;
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                interstitialAd = null;
                            }
                        });

                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    private void showInterstitialAd() {
        // The banner is hidden before the full-screen ad. With no ad ready, the user goes on at
        // once.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(AdGateActivity.this);
        } else {
            proceedAfterAd();

        }
    }

    /**
     * When the user chose continue, MainActivity is opened without finishing this activity.
     * Otherwise finish runs, and it may first show a loaded interstitial.
     */
    private void proceedAfterAd() {
        if (returnToMain) {
            Intent intent = new Intent(AdGateActivity.this, MainActivity.class);
            startActivity(intent);
        }else{
            finish();

        }
    }

    @Override
    public void finish() {
        // The flag is cleared first so that the dismissal callback of an ad shown here routes back
        // into finish rather than to MainActivity.
        returnToMain = false;
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(AdGateActivity.this);
        } else {
            super.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reloads after a shown ad has nulled the field, for example when the user returns
        // from MainActivity. An ad that is already loaded is kept.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yczwp0jdfvv3t);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // A stored true gives personalizedAds = false. A missing key, no consent yet, reads as
        // true too.
        if(settings.getBoolean(CONSENT_KEY, true)){
            personalizedAds = false;
        }else{
            personalizedAds = true;
        }

        bannerAdView = findViewById(R.id.bannerAdView);

        // Rating request
        long nowSeconds = System.currentTimeMillis()/1000;
        long triggerRatingTime = Long.parseLong(getString(R.string.Jqb6xflkzup));
        if (nowSeconds > triggerRatingTime) {
            SharedPreferences settingsRating = getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE);
            // The rated flag is written after the try block whether or not the dialog could be
            // built, so the dialog is attempted at most once for this preference file.
            if(!settingsRating.getBoolean(RATED_KEY, false)){

                // Show rating dialog
                try {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View dialogView = factory.inflate(R.layout.stdogozekop, null);

                    // Get the RatingBar
                    final RatingBar ratingBar = dialogView.findViewById(R.id.Yhp2jhyzyx6t9g);

                    builder.setTitle(getString(R.string.u4kdgw8tsssi9nf));
                    builder.setMessage(getString(R.string.mtyxevf2fdn));

                    builder.setPositiveButton(getString(R.string.v4czlvb), new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A rating of 4 stars or more opens the store listing through the
                            // market scheme, falling back to the web listing if no app handles it.
                            // Lower ratings only show a toast.
                            if (ratingBar.getRating() >= 4.0){
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                }
                            }else{
                                Toast.makeText(AdGateActivity.this, getString(R.string.rkjdovz), Toast.LENGTH_LONG).show();

                            }

                        }
                    });

                    // The dialog is not cancelable, so it closes only through its single button.
                    builder.setCancelable(false);
                    builder.setView(dialogView);
                    builder.show();

                }catch(Exception e){
                    e.printStackTrace();
                }
                // Mark as Rated
                settingsRating.edit().putBoolean(RATED_KEY, true).commit();

            }

        }

        // A missing extra gives null. setText shows null as empty text, and string concatenation
        // puts the literal text null into the image name.
        imageVariant = getIntent().getStringExtra("unlokqy5vkdhkn2");
        titleText = getIntent().getStringExtra("Zhtxgny");
        bodyText = getIntent().getStringExtra("Ccqpexcsybn");
        footerText = getIntent().getStringExtra("Bkqnsgjnwbapbi");
        outputFileName = getIntent().getStringExtra("Yzq0krviu7");

        ImageView imageView = findViewById(R.id.Cvpktqenmpgkx);
        String imageName = "svsfs4ej9mi6iycwj" + imageVariant + "a";
        // getIdentifier returns 0 when no drawable has the built name.
        int id = getResources().getIdentifier(imageName, "drawable",
                getPackageName());
        imageView.setImageResource(id);

        titleView = findViewById(R.id.ym3qk2ka);
        bodyView = findViewById(R.id.m7dkl826r);
        footerView = findViewById(R.id.wshlfingah);
        titleView.setText(titleText);
        bodyView.setText(bodyText);
        footerView.setText(footerText);

        moreAppsButton = findViewById(R.id.Ehrpeeh1glm0oy);
        continueButton = findViewById(R.id.Y7algcc20r);
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A launch intent exists only if the package named in resources is installed.
                // Otherwise a dialog with a single dismiss button is shown.
                Intent intent = getPackageManager().getLaunchIntentForPackage(getString(R.string.Omkcaghikmpdiha));
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AdGateActivity.this);
                    builder.setTitle(getString(R.string.dwruhxn9cjyl))
                            .setMessage(getString(R.string.Iitfie0z))
                            .setPositiveButton(getString(R.string.cqzrai0wrxnmvu), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    // Create the AlertDialog object and show it
                    builder.create().show();
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before showInterstitialAd so that both the ad's dismissal and
                // the no-ad path lead to MainActivity.
                returnToMain = true;
                showInterstitialAd();

            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Uri uriUrl;
        // Every item, known or not, is reported as handled. Exceptions from the consent form or
        // from a missing browser are swallowed.
        switch (item.getItemId()) {
            case R.id.Lmcdxulrwlplca:
                try{
                    showConsentForm();
                }catch(Exception e){

                }
                return true;
            case R.id.zllvembc:
                uriUrl = Uri.parse(getString(R.string.Ycgmzm5gqnhldibiz));
                try {
                    Intent launchPrivacy = new Intent(Intent.ACTION_VIEW, uriUrl);
                    startActivity(launchPrivacy);
                }catch(Exception e){

                }
                return true;
            default:
                return true;
        }
    }

}
