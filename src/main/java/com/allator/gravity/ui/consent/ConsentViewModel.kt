/*
 * Runs the startup sequence behind the consent screen. It fetches launcher settings, then sets up
 * three things in parallel: the how-to-draw tutorial, the guide URLs and GDPR consent. When all
 * three are done it signals completedLiveData. The launcher and tutorial fetches retry every 200
 * ms while they fail with an I/O error, and each failure is first reported through reportError;
 * any other error reaches FatalErrorHandler and is rethrown. The consent branch asks for consent
 * only when needed, turns the answer into a personalized flag and uses it to set up ads.
 */
package com.allator.gravity.ui.consent

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.allator.ads.BannerAds
import com.allator.ads.InterstitialAds
import com.allator.ads.RewardedAds
import com.allator.gdpr.GdprManager
import com.allator.gdpr.model.ConsentLevel
import com.allator.gdpr.model.GdprData
import com.allator.gravity.App
import com.allator.gravity.base.BaseComponent
import com.allator.gravity.prefs.AppStartCounter
import com.allator.guide.ads.AdsFacade
import com.allator.launcher.model.LauncherBody
import com.allator.launcher.LauncherDataManager
import com.allator.tutorial.TutorialManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * askConsentCallable is subscribed only when the consent dialog is due, and the level it returns
 * replaces the stored consent status.
 */
class ConsentViewModel(
  private val askConsentCallable: () -> Single<ConsentLevel>
) : BaseComponent() {

  /**
   * Receives failures whose cause chain holds no IOException, posted from background threads.
   */
  val errorLiveData = MutableLiveData<Throwable>()
  /**
   * Receives the first IOException found in a failure's cause chain, while the retry keeps going.
   */
  val ioErrorLiveData = MutableLiveData<IOException>()
  /**
   * Set once on the main thread, after all three setup steps have completed.
   */
  val completedLiveData = MutableLiveData<Unit>()

  init {
    // Work starts on construction and the subscription is kept in disposables; doOnError sits
    // before retryWhen, so every failed attempt is reported, not just the last.
    disposables += LauncherDataManager.fetchLauncherData()
        .doOnError(::reportError)
        .subscribeOn(Schedulers.io())
        .retryWhen(RetryFunction)
        .flatMapCompletable { launcherBody ->
          Completable.mergeArray(
              prepareHowToDraw(launcherBody),
              setGuideUrls(launcherBody),
              loadGdprConsent(launcherBody)
          )
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { completedLiveData.value = Unit },
            FatalErrorHandler
        )
  }

  /**
   * Example: a RuntimeException caused by an IOException posts the IOException itself to
   * ioErrorLiveData.
   */
  private fun reportError(throwable: Throwable) {
    // walk the cause chain looking for a network error
    var ioError: Throwable? = throwable
    while (ioError != null && ioError !is IOException) {
      ioError = ioError.cause
    }
    if (ioError != null) {
      ioErrorLiveData.postValue(ioError as IOException)
    } else {
      errorLiveData.postValue(throwable)
    }
  }

  private fun fetchConsentIfNeeded(
    gdprData: GdprData,
    launcherBody: LauncherBody
  ): Single<GdprData> {
    // The dialog is a candidate only for an undecided user in the EEA or in an unknown region.
    val unknownConsent = gdprData.consentStatus == ConsentLevel.UNKNOWN && gdprData.isEeeaOrUnknown
    val firstDialogShow = unknownConsent && run {
      AppStartCounter.checkInitialized()
      // Example: gdprDialogFirstShow = 3 and startCount = 2 give no dialog, so the stored data
      // passes through and maps to non-personalized.
      launcherBody.gdprDialogFirstShow <= AppStartCounter.startCount
    }

    if (firstDialogShow) {

      // Keeps the stored region flag and takes the newly chosen level; dialog errors are logged
      // here and turned into false further down.
      return askConsentCallable.invoke()
          .map { GdprData(gdprData.isEeeaOrUnknown, it) }
          .doOnError(ErrorLogger)

    } else {
      return Single.just(gdprData)
    }
  }

  private fun loadGdprConsent(launcherBody: LauncherBody): Completable {
    GdprManager.setPrivacyUrl(launcherBody.privacyPolicyUrl)

    val interactor = GdprManager.interactor
    // The fetched data is saved on the interactor before any dialog runs, so it stays saved even
    // if the dialog fails.
    val single = interactor.gdprRepository.fetchGdprData()
        .timeout(interactor.timeoutMillis, TimeUnit.MILLISECONDS)
        .doOnSuccess { interactor.result = it }
        .flatMap { gdprData -> fetchConsentIfNeeded(gdprData, launcherBody) }
        .map(IsPersonalizedMapper)
        .onErrorReturn(FalseOnError)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSuccess { isPersonalized ->
          initAds(isPersonalized, launcherBody)
        }
    return Completable.fromSingle(single)
  }

  private fun prepareHowToDraw(launcherBody: LauncherBody): Completable {
    return Completable.fromAction {
      // A null URL throws IllegalArgumentException, which is not an I/O error, so the retry
      // rethrows it and FatalErrorHandler crashes the app.
      TutorialManager.setHowToDrawUrl(
          requireNotNull(launcherBody._howToDrawContentUrl) { "howToDrawContentUrl is null" }
      )
      // blockingAwait runs on an io thread; its error fails the action and is retried only if it
      // is an I/O error.
      TutorialManager.refreshHowToDraw().blockingAwait()
    }
        .doOnError(::reportError)
        .subscribeOn(Schedulers.io())
        .retryWhen(RetryFunction)
  }

  private companion object {

    private fun setGuideUrls(launcherBody: LauncherBody): Completable {
      // Runs on the main thread with no retry, so an error here fails the whole merge.
      return Completable.fromAction {
        AdsFacade.setGuideSettingsUrl(launcherBody.guideSettingsUrl)
        AdsFacade.setGuideContentUrl(launcherBody.buildGuideContent().toString())
      }.subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Only the first call configures ads, because RewardedAds.adsEnabled is set before anything
     * else. The banner waits until startCount reaches bannerFirstShow.
     */
    private fun initAds(isPersonalized: Boolean, launcherBody: LauncherBody) {
      AppStartCounter.checkInitialized()
      // Example: bannerFirstShow = 5 with startCount = 4 keeps the banner off for this run, even
      // when bannerEnabled is true.
      val bannerEnabled = launcherBody.bannerEnabled &&
          launcherBody.bannerFirstShow <= AppStartCounter.startCount

      val context: Context = App.instance!!
      val interstitialEnabled = launcherBody.interstitialEnabled
      val rewardEnabled = launcherBody.rewardEnabled

      if (!RewardedAds.adsEnabled) {
        RewardedAds.adsEnabled = true
        RewardedAds.appContext = context.applicationContext
        RewardedAds.bannerId = "BANNER_AD_UNIT_ID"
        RewardedAds.interstitialId = "INTERSTITIAL_AD_UNIT_ID"
        RewardedAds.rewardID = "REWARDED_AD_UNIT_ID"
        RewardedAds.bannerEnabled = bannerEnabled
        RewardedAds.interstitialEnabled = interstitialEnabled
        RewardedAds.rewardEnabled = rewardEnabled

        // One request is built and shared by the banner, the interstitial provider and
        // RewardedAds.
        val builder = AdRequest.Builder()
        // "npa" = "1" asks AdMob for non-personalized ads
        if (!isPersonalized) {
          val bundle = Bundle()
          bundle.putString("npa", "1")
          builder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
        }
        RewardedAds.adRequest = builder.build()

        // MobileAds is initialized only when at least one ad format is enabled.
        if (bannerEnabled || interstitialEnabled || rewardEnabled) {
          MobileAds.initialize(RewardedAds.appContext) {}

          if (bannerEnabled) {
            val adView = AdView(context)
            BannerAds.bannerView = adView
            adView.adUnitId = "BANNER_AD_UNIT_ID"
            // fall back to a smart banner when the size can't be computed
            val size = try {
              BannerAds.createAdSize(context)
            } catch (e: Throwable) {
              AdSize.SMART_BANNER
            }
            adView.adSize = size
            adView.loadAd(RewardedAds.adRequest)
          }

          if (interstitialEnabled) {
            // The provider returns the shared request, so interstitial loads use the same
            // personalization setting.
            InterstitialAds.requestProvider = { RewardedAds.adRequest }
            val interstitialAd = InterstitialAd(context)
            InterstitialAds.interstitialAd = interstitialAd
            interstitialAd.adUnitId = "INTERSTITIAL_AD_UNIT_ID"
            interstitialAd.adListener = InterstitialAds.InterstitialListener
            InterstitialAds.loadInterstitial()
          }
        }
      }
    }
  }
}
