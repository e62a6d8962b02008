/*
 * Loads and shows rewarded video ads for any number of placements through one process-wide
 * instance. A load passes the checks in loadAd, then privateLoadAd asks getLoadFilter whether to
 * queue it, reuse stored strategies or fetch new ones from the server. Each strategy goes to an
 * adapter created by reflection, and a timeout message is armed on the main-looper handler.
 * Adapters report back through the bridge-listener callbacks, which update per-placement status
 * and the loaded and failed lists, send tracking points and post listener calls to the main
 * thread. A single isLoading flag and pendingRequests let only one strategy fetch run at a time,
 * and loadNextRequest drains the queue when a load ends.
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowInsets;

import com.sigmob.sdk.base.network.StrategyRequest;
import com.sigmob.sdk.base.network.StrategyRequestListener;
import com.sigmob.sdk.base.common.SdkConfig;
import com.sigmob.sdk.base.common.Constants;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.common.metadata.ClientMetadata;
import com.sigmob.sdk.base.common.track.PointCategory;
import com.sigmob.sdk.base.common.track.PointTracker;
import com.sigmob.sdk.base.models.ADStrategy;
import com.sigmob.sdk.base.models.AdStatus;
import com.sigmob.windad.Adapter.SigmobRewardVideoAdAdapter;
import com.sigmob.windad.LifecycleListener;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdLifecycleManager;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindConsentStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Global manager class for creating and managing rewarded video ads.
 */
public class WindRewardedVideoAd implements LifecycleListener, WindRewardVideoAdBridge.WindRewardVideoAdBridgeListener {

    /**
     * Created on first use in sharedInstance; the constructor is private.
     */
    private static WindRewardedVideoAd instance;

    /**
     * Copied from loadIds when show starts presenting. Click, close, reward and start tracking
     * read this field instead of the per-placement map, so it carries the id of the most recently
     * shown placement.
     */
    private String loadId;
    /**
     * Grows by one per strategy request across all placements and is sent as sub_category in load
     * and ready tracking.
     */
    private int requestCount;
    /**
     * Static but assigned in the constructor, so it exists only after sharedInstance has run once.
     */
    private static Handler mainHandler;
    /**
     * Used as Message.what to tag timeout messages, not as a duration; the real delay comes from
     * SdkConfig.getLoadTimeout.
     */
    private final int loadTimeout = 1000;
    /**
     * Global across placements. requestStrategies sets it and loadNextRequest or the timeout
     * clears it; while it is true getLoadFilter returns WindFilterBreak, so every new load is
     * queued.
     */
    boolean isLoading = false;
    /**
     * The listener that receives the ad callbacks.
     */
    WindRewardedVideoAdListener listener;
    /**
     * Keyed by adapter class name, not by placement, so one adapter and one bridge serve every
     * placement that uses that class.
     */
    private final Map<String, Object> adapterMap = new HashMap<>(1);
    private final Map<String, Object> bridgeMap = new HashMap<>(1);

    /**
     * Strategy list per placement. loadWithStrategies appends to it and resetPlacement with
     * resetStrategy true empties it in place.
     */
    private final Map<String, List<ADStrategy>> strategyMap = new HashMap<>();

    /**
     * loadedStrategies holds adapter class names (added on load success), while failedStrategies
     * holds strategy names (added on load failure); each is matched against the strategy list by
     * that kind of key.
     */
    private final Map<String, List<String>> loadedStrategies = new HashMap<>();
    private final Map<String, List<String>> failedStrategies = new HashMap<>();

    /**
     * FIFO of requests that arrived while another load was running; loadNextRequest replays them
     * from the front.
     */
    private List<WindVideoAdRequest> pendingRequests = new ArrayList<>();

    /**
     * Fresh UUID per started load; every tracking point for that load carries it as load_id.
     */
    Map<String, String> loadIds = new HashMap<>();
    /**
     * Lifecycle status per placement. A missing entry counts as None in getLoadFilter.
     */
    Map<String, AdStatus> adStatusMap = new HashMap<>();
    /**
     * Start time of the last load per placement, checked against SdkConfig.getLoadInterval.
     */
    private final Map<String, Long> lastLoadTimes = new HashMap<>();
    /**
     * Latest request per placement. Most adapter callbacks read getAdType from it, so a placement
     * must have gone through privateLoadAd before its adapter reports.
     */
    Map<String, WindVideoAdRequest> requestMap = new HashMap<>();
    /**
     * Time the strategy response arrived per placement; cleared on failure and on show. While it
     * is within the ready-load interval, a new load reuses the stored strategies instead of
     * refetching.
     */
    Map<String, Long> readyTimes = new HashMap<>();

    /**
     * Only reachable through sharedInstance. It builds the main handler and registers for
     * lifecycle events if the manager already exists; otherwise show registers this instance
     * later.
     */
    private WindRewardedVideoAd() {

        // All listener callbacks are posted through this main-looper handler. Message loadTimeout is
        // the per-placement load timeout, and its obj is the placement id.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // load timeout: give up when the placement is still loading
                if (msg.what == loadTimeout) {
                    // privateLoadAd stores the placement id as the message object.
                    String placementId = (String) msg.obj;

                    AdStatus adStatus = adStatusMap.get(placementId);
                    WindVideoAdRequest _request = requestMap.get(placementId);

                    // The status check makes a late timeout harmless. A load that already
                    // succeeded, failed or was reset has left the Loading status, so nothing is
                    // reported.
                    if (adStatus == AdStatus.AdStatusLoading) {
                        SigmobLog.debug("loadAdTimeoutRunable() called");
                        reportTrack("timeout", placementId, loadIds.get(placementId), _request.getAdType(), WindAdError.ERROR_SIGMOB_AD_TIME_OUT.toString(), null);

                        adStatusMap.put(placementId, AdStatus.AdStatusNone);
                        // Clears the global flag so the next loadAd call passes getLoadFilter.
                        isLoading = false;
                        notifyLoadError(WindAdError.ERROR_SIGMOB_AD_TIME_OUT, placementId);

                    }
                }
            }
        };

        // Without a manager yet, onResume and so autoLoadAd are not called until show sets one up.
        if (WindAdLifecycleManager.getInstance() != null) {
            WindAdLifecycleManager.getInstance().addLifecycleListener(this);
        }

    }

    /**
     * Result of getLoadFilter. The switch in privateLoadAd handles KeepGoing, ReadyLoadInterval
     * and Break. WindFilterLoadInterval has no case there, so such a request is neither loaded nor
     * queued, and privateLoadAd still returns true.
     */
    enum WindFilter {
        WindFilterKeepGoing,
        WindFilterBreak,
        WindFilterLoadInterval,
        WindFilterReadyLoadInterval
    }


    /**
     * Returns the cached adapter for className if there is one. Otherwise it loads the class,
     * sends an init tracking point, builds a bridge with this instance as listener, instantiates
     * the adapter with its no-arg constructor, connects and sets it up, and caches adapter and
     * bridge. Reflection exceptions propagate to loadWithStrategies, which catches them per
     * strategy.
     */
    private WindRewardVideoAdAdapter initializeAdapter(WindVideoAdRequest request, ADStrategy strategy, String className) throws
            ClassNotFoundException, IllegalAccessException, InstantiationException {
        WindRewardVideoAdAdapter adapter = (WindRewardVideoAdAdapter) adapterMap.get(className);

        if (adapter != null) {
            SigmobLog.debug("find already initialize Adapter: " + strategy.getName());
        } else {
            Class adapterCls = Class.forName(className);
            // Only a direct subclass passes this check. For any other class the method returns
            // null, and loadWithStrategies logs the failure.
            if (adapterCls.getSuperclass() == WindRewardVideoAdAdapter.class) {


                PointTracker.getInstance().track(null, "6", request.getAdType(), request.getPlacementId(), PointCategory.INIT.getCategory(),
                        new HashMap<String, String>() {{
                            put("platform", strategy.getName());
                            put("load_id", loadIds.get(request.getPlacementId()));

                        }});

                // The bridge carries the strategy and options of the strategy that first needed
                // this adapter class. Later strategies with the same class reuse this adapter and
                // bridge unchanged.
                WindRewardVideoAdBridge bridge = WindRewardVideoAdBridge.Bridge();
                bridge.setStrategy(strategy);
                bridge.setAdBridgeListener(this);
                bridge.setOptions(strategy.getOptions());

                adapter = (WindRewardVideoAdAdapter) adapterCls.newInstance();
                adapter.initWithWADRewardVideoAdConnector(bridge);
                adapter.setup();

                if (WindAdLifecycleManager.getInstance() != null) {
                    WindAdLifecycleManager.getInstance().addLifecycleListener(adapter);
                }

                // Both maps are filled only after setup returned without throwing, so a failed
                // setup leaves nothing cached.
                bridgeMap.put(className, bridge);
                adapterMap.put(className, adapter);

                SigmobLog.info("initializeChannelAdapter: " + strategy.getName() + " cls: " + className + "success");
            }

        }

        return adapter;
    }


    /**
     * Maps a strategy name to an adapter class name. Only "sigmob" is known; any other name yields
     * null, which callers treat as having no adapter.
     */
    private String getAdapterClassName(ADStrategy strategy) {
        String name = strategy.getName();
        Class adapterClass = null;

        switch (name) {
            case "sigmob":
                adapterClass = SigmobRewardVideoAdAdapter.class;
                break;
            default:
                break;
        }

        if (adapterClass != null) {
            return adapterClass.getName();
        }

        return null;

    }

    /**
     * Joins the placement's strategy names with commas for the vlist tracking field; for example
     * strategies named sigmob and b give "sigmob,b". A missing or empty list gives an empty
     * string, because the loop body never runs and strategyNames keeps its initial value.
     */
    private String getStrategyNames(String placementId) {
        String strategyNames = "";
        if (strategyMap.get(placementId) == null) {
            return strategyNames;
        }
        StringBuilder stringBuilder = new StringBuilder();

        Iterator<ADStrategy> iterator = strategyMap.get(placementId).iterator();
        List strategies = new ArrayList<String>();
        strategies.toString();

        while (iterator.hasNext()) {

            stringBuilder.append(iterator.next().getName());
            //return if doesn't has Next
            if (!iterator.hasNext()) {
                strategyNames = stringBuilder.toString();
                break;
            }
            //Append , for each returned String/Object, 
            stringBuilder.append(",");
        }
        return strategyNames;
    }

    /**
     * Clears the global flag, then replays queued requests in order through privateLoadAd until
     * one of them starts loading. remaining caps the loop at the queue size on entry, because a
     * replayed request that hits WindFilterBreak is appended again. For example, with queue [A, B]
     * and A's placement still Loading, A goes to the back and B is tried next; the loop cannot
     * circle forever.
     */
    final void loadNextRequest() {
        isLoading = false;
        int remaining = pendingRequests.size();
        while (remaining-- > 0 && pendingRequests.size() > 0) {
            WindVideoAdRequest request = pendingRequests.get(0);
            pendingRequests.remove(0);
            privateLoadAd(request);
            // requestStrategies sets isLoading, but the ready-interval path only sets the status
            // to Loading, so both checks are needed to detect a load that has started.
            if (isLoading || adStatusMap.get(request.getPlacementId()) == AdStatus.AdStatusLoading) {
                break;
            }
        }
    }

    /**
     * The listener is read when the posted runnable runs, not when the error occurs, so a listener
     * replaced in between receives it.
     */
    private void notifyLoadError(final WindAdError error, final String placementId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoAdLoadError(error, placementId);
                }
            }
        });

    }

    /**
     * The placement is reset before the post, so after a close isReady returns false and show
     * reports not ready until a new load.
     */
    private void notifyClosed(final WindRewardInfo info, final String placementId) {
        clearPlacement(placementId);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoAdClosed(info, placementId);
                }
            }
        });
    }

    /**
     * Sets the global loading flag and fetches the strategy list for the request. If the response
     * holds a null or empty list, nothing more happens here, and the placement stays Loading until
     * the timeout message fires.
     */
    private void requestStrategies(final WindVideoAdRequest request) {

        isLoading = true;
        requestCount++;
        StrategyRequest.requestStrategy(SdkConfig.getInstance().getStrategyUrl(), request.getAdType(), request.getPlacementId(), request.getUserId(), new StrategyRequestListener() {
            @Override
            public void onSuccess(List<ADStrategy> strategies, String placementId) {
                // This timestamp is what lets getLoadFilter choose WindFilterReadyLoadInterval for
                // a later load.
                readyTimes.put(placementId, System.currentTimeMillis());

                if (strategies != null && strategies.size() > 0) {
                    loadWithStrategies(request, strategies);
                }

                PointTracker.getInstance().track(null, "2", request.getAdType(), placementId, "respond",
                        new HashMap<String, String>() {{
                            put("category", "respond");
                            put("vlist", getStrategyNames(request.getPlacementId()));
                            put(Constants.AD_TYPE, String.valueOf(request.getAdType()));
                            put("load_id", loadIds.get(placementId));
                        }});
            }

            @Override
            public void onErrorResponse(String placementId, int adtype, Error error) {
                // Clearing sets the status to None, and the still-queued timeout is removed.
                clearPlacement(placementId);
                // Cancels the queued timeout so it cannot report a second error for the same load.
                mainHandler.removeMessages(loadTimeout, request.getPlacementId());
                SigmobLog.error(error.getMessage());
                WindAdError windAdError;
                readyTimes.remove(placementId);

                // Maps the error text to a WindAdError. "600100" gives the network error and
                // "600103" gives strategy empty. Any other text is tried as an enum constant name,
                // for example "ERROR_SIGMOB_REQUEST"; text that matches no constant falls back to
                // strategy empty.
                if (error.getMessage().equals("600100")) {
                    windAdError = WindAdError.ERROR_SIGMOB_NETWORK;
                } else if (error.getMessage().equals("600103")) {
                    windAdError = WindAdError.ERROR_SIGMOB_STRATEGY_EMPTY;
                } else {
                    try {

                        windAdError = WindAdError.valueOf(error.getMessage());

                    } catch (Throwable throwable) {

                        windAdError = WindAdError.ERROR_SIGMOB_STRATEGY_EMPTY;
                        throwable.printStackTrace();
                    }


                }

                reportTrack(PointCategory.REQUEST.getCategory(), placementId, loadIds.get(placementId), adtype, error.getMessage(), null);

                PointTracker.getInstance().track(null, "2", request.getAdType(), placementId, PointCategory.RESPOND.getCategory(),
                        new HashMap<String, String>() {{
                            put("vlist", getStrategyNames(request.getPlacementId()));
                            put("load_id", loadIds.get(placementId));
                            put("placement_id", placementId);
                        }});

                notifyLoadError(windAdError, request.getPlacementId());
                // The failed fetch ends this load, so the queue is drained here.
                loadNextRequest();
            }
        });

    }

    /**
     * Appends strategies to the placement's stored list; null keeps the list as it is. It then
     * walks every stored strategy, getting or creating its adapter and calling loadAd on it. A
     * strategy with no known adapter class is tracked and ends the walk. A Throwable for one
     * strategy is printed and the walk continues with the next one.
     */
    private void loadWithStrategies(final WindVideoAdRequest request, List<ADStrategy> strategies) {

        List<ADStrategy> adwork = strategyMap.get(request.getPlacementId());

        if (adwork == null) {
            adwork = new ArrayList<ADStrategy>(1);
            //添加策略
            strategyMap.put(request.getPlacementId(), adwork);
        }

        if (strategies != null) {
            // On the KeepGoing path clearPlacement has already emptied the list, so it ends up
            // holding only this response; the ready-interval path passes null and reuses the kept
            // list.
            adwork.addAll(strategies);
        }

        for (ADStrategy windAdStrategy : adwork) {
            String className = getAdapterClassName(windAdStrategy);
            try {

                if (!TextUtils.isEmpty(className)) {

                    final WindRewardVideoAdAdapter adapter = initializeAdapter(request, windAdStrategy, className);

                    if (adapter != null) {

                        PointTracker.getInstance().track(null, "6", request.getAdType(), request.getPlacementId(), "load",
                                new HashMap<String, String>() {{
                                    put("vlist", getStrategyNames(request.getPlacementId()));
                                    put("platform", windAdStrategy.getName());
                                    put("sub_category", String.valueOf(requestCount));
                                    put("load_id", loadIds.get(request.getPlacementId()));
                                }});
                        adapter.loadAd(request);
                    } else {
                        SigmobLog.error("initializeChannelAdapter: " + windAdStrategy.getName() + " cls: " + className + " failed!");
                    }

                } else {
                    SigmobLog.debug(windAdStrategy.getName() + " can't get class String");
                    reportTrack("adapter", request.getPlacementId(), loadIds.get(request.getPlacementId()), request.getAdType(), WindAdError.ERROR_SIGMOB_NOT_FOUD_ADAPTER.toString(), windAdStrategy.getName());
                    // Stops the walk, so strategies after an unknown one are not loaded.
                    break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // The maps are shared across placements, so this fails the load only when no adapter has
        // been cached at all, not when this placement's strategies produced none.
        if (adapterMap.isEmpty() || bridgeMap.isEmpty()) {
            clearPlacement(request.getPlacementId());
            mainHandler.removeMessages(loadTimeout, request.getPlacementId());
            notifyLoadError(WindAdError.ERROR_SIGMOB_NOT_FOUD_ADAPTER, request.getPlacementId());
            loadNextRequest();
        }

    }

    /**
     * Sends an error tracking point. Platform and load_id are omitted when empty, while
     * sub_category is always put, even when null.
     */
    final void reportTrack(String category, String placementId, String load_id, int adType, String sub_category,
                           String platform) {

        final String final_sub_category = sub_category;
        final String final_platform = platform;
        final String final_load_id = load_id;

        PointTracker.getInstance().track(null, "30", adType, placementId, category, new HashMap<String, String>() {{
            if (!TextUtils.isEmpty(final_platform)) {
                put("platform", final_platform);
            }

            if (!TextUtils.isEmpty(final_load_id)) {
                put("load_id", final_load_id);
            }

            put("sub_category", final_sub_category);
        }});
    }

    /**
     * Resets a placement to status None and empties its loaded and failed lists, and its strategy
     * list when resetStrategy is true. The lists are cleared in place and kept in their maps. An
     * empty or null id does nothing.
     */
    private void resetPlacement(String placementId, boolean resetStrategy) {
        if (!TextUtils.isEmpty(placementId)) {
            if (resetStrategy) {
                List<ADStrategy> strategies = strategyMap.get(placementId);
                if (strategies != null) {
                    strategies.clear();
                }
            }


            List<String> loadedStrs = loadedStrategies.get(placementId);
            if (loadedStrs != null) {
                loadedStrs.clear();
            }

            List<String> failedStrs = failedStrategies.get(placementId);
            if (failedStrs != null) {
                failedStrs.clear();
            }

            adStatusMap.put(placementId, AdStatus.AdStatusNone);

        }
    }

    /**
     * Posted like the other notifications; the placement id may be null when show gets a null
     * request.
     */
    private void notifyPlayError(final WindAdError error, final String placementId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoAdPlayError(error, placementId);
                }

            }
        });

    }


    /**
     * Full reset including strategies; used whenever a load ends in failure, on close and on play
     * failure.
     */
    final void clearPlacement(String placementId) {
        resetPlacement(placementId, true);

    }

    /**
     * Checks in order. If any load is running or this placement is in a state other than None or
     * Ready (for example Loading, Playing or Click), it returns Break, so the request is queued.
     * Next, a load started within SdkConfig.getLoadInterval returns LoadInterval; with an interval
     * of 2000 ms and a last load at 10000, a call at 11500 sees 12000 > 11500 and is refused.
     * Last, a strategy response still within the ready-load interval returns ReadyLoadInterval.
     * Otherwise it returns KeepGoing.
     */
    private WindFilter getLoadFilter(String placementId) {

        AdStatus adStatus = adStatusMap.get(placementId);

        boolean canLoad = !isLoading && (adStatus == null || adStatus == AdStatus.AdStatusNone || adStatus == AdStatus.AdStatusReady);

        if (!canLoad) {
            return WindFilter.WindFilterBreak;
        } else {

            // 检查load间隔时间
            Long ptLast = lastLoadTimes.get(placementId);
            long rr = SdkConfig.getInstance().getLoadInterval();

            if (ptLast != null && rr + ptLast > System.currentTimeMillis()) {
                SigmobLog.error("load interval Time error");
                return WindFilter.WindFilterLoadInterval;

            }

            long interval = SdkConfig.getInstance().getReadyLoadInterval();
            Long readyTime = readyTimes.get(placementId);
            if (readyTime != null && interval + readyTime > System.currentTimeMillis()) {
                SigmobLog.error("Ad is Ready,you can play it directly. ");
                return WindFilter.WindFilterReadyLoadInterval;
            }
        }

        return WindFilter.WindFilterKeepGoing;
    }


    /**
     * Posts the success to the listener on the main thread; the log line runs right away, before
     * the post is delivered.
     */
    private void notifyLoadSuccess(final String placementId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoAdLoadSuccess(placementId);
                }
            }
        });
        SigmobLog.info("notify VideoAd Load Success");
    }

    private void notifyPreLoadFail(final String placementId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoAdPreLoadFail(placementId);
                }
            }
        });
        SigmobLog.info("notify VideoAd Pre Load fail");
    }


    /**
     * Lazy initializer for an instance of this class. The returned object is responsible for providing access to the SDK's functionality.
     *
     * @return the instance of this class to be used.
     */
    public static WindRewardedVideoAd sharedInstance() {

        // The first call builds the instance together with its main-looper handler; later calls
        // return the same object.
        if (instance == null) {
            synchronized (WindRewardedVideoAd.class) {
                if (instance == null) {
                    instance = new WindRewardedVideoAd();
                }
            }
        }

        return instance;
    }


    /**
     * Marks the placement Click, sends a click point with the load id of the last shown ad, and
     * posts onVideoAdClicked. The request must be in requestMap, since its ad type is read
     * directly.
     */
    @Override
    public void adapterDidAdClickWithStrategy(ADStrategy strategy, final String placementId) {

        ClientMetadata.getInstance().recordAdAction("click");

        // 记录 Click 事件上报
        final WindVideoAdRequest request = requestMap.get(placementId);

        // While in Click status, getLoadFilter queues any load for this placement until the close
        // resets it.
        adStatusMap.put(placementId, AdStatus.AdStatusClick);

        PointTracker.getInstance().track(null, "6", request.getAdType(), placementId, PointCategory.CLICK.getCategory(),
                new HashMap<String, String>() {{
                    put("platform", strategy.getName());
                    put("vlist", getStrategyNames(placementId));
                    put("load_id", loadId);
                }});


        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoAdClicked(placementId);
                }
            }
        });
        SigmobLog.debug("adapterDidAdClickWithStrategy() called with: strategy = [" + strategy + "]");
    }

    /**
     * Marks the placement Close. It sends a reward point only when info.isComplete() and always
     * sends a close point. notifyClosed then resets the placement to None, drops its strategies
     * and posts onVideoAdClosed.
     */
    @Override
    public void adapterDidCloseRewardVideoAdWithStrategy(ADStrategy strategy, WindRewardInfo info, final String placementId) {
        ClientMetadata.getInstance().recordAdAction("close");

        adStatusMap.put(placementId, AdStatus.AdStatusClose);
        final WindVideoAdRequest request = requestMap.get(placementId);
        // Read once and shared by both tracking points.
        final String vlist = getStrategyNames(placementId);
        if (info.isComplete()) {


            PointTracker.getInstance().track(null, "6", request.getAdType(), placementId, PointCategory.REWARD.getCategory(),
                    new HashMap<String, String>() {{
                        put("category", "reward");
                        put("platform", strategy.getName());
                        put("vlist", vlist);
                        put("placement_id", placementId);
                        put("load_id", loadId);
                    }});
        }

        PointTracker.getInstance().track(null, "6", request.getAdType(), placementId, PointCategory.CLOSE.getCategory(),
                new HashMap<String, String>() {{
                    put("platform", strategy.getName());
                    put("vlist", vlist);
                    put("load_id", loadId);
                }});

        notifyClosed(info, placementId);
        SigmobLog.debug("adapterDidCloseRewardVideoAdWithStrategy() called with: strategy = [" + strategy + "], info = [" + info + "]");
    }

    /**
     * Handles one strategy failing to load. The strategy name is added to the failed list once.
     * The whole load fails only when every stored strategy has failed, or none are stored, and the
     * placement is still Loading. Then it drops the ready time, tracks, resets, cancels the
     * timeout, notifies and drains the queue. With two strategies the first failure only records 1
     * of 2; the second reaches 2 == 2 and fails the load.
     */
    @Override
    public void adapterDidFailToLoadRewardVideoAdWithStrategy(ADStrategy strategy, final WindAdError error, final String placementId) {
        SigmobLog.debug("adapterDidFailToLoadRewardVideoAdWithStrategy() called with: strategy = [" + strategy + "], error = [" + error + "]");

        final WindVideoAdRequest request = requestMap.get(placementId);
        reportTrack("load", placementId, loadIds.get(placementId), request.getAdType(), error.toString(), strategy.getName());

        AdStatus status = adStatusMap.get(placementId);

        List<ADStrategy> allStrategies = strategyMap.get(placementId);
        List<String> failedStrategyNames = failedStrategies.get(placementId);
        if (failedStrategyNames == null) {
            failedStrategyNames = new ArrayList<>();
            failedStrategies.put(placementId, failedStrategyNames);
        }

        if (!failedStrategyNames.contains(strategy.getName())) {
            failedStrategyNames.add(strategy.getName());
        }

        // Names are stored once, so two stored strategies with the same name add only one to the
        // failed count.
        if (allStrategies == null || failedStrategyNames.size() == allStrategies.size()) {
            if (status == AdStatus.AdStatusLoading) {
                readyTimes.remove(placementId);
                reportTrack("notready", placementId, loadIds.get(placementId), request.getAdType(), error.toString(), null);

                clearPlacement(placementId);
                mainHandler.removeMessages(loadTimeout, placementId);
                notifyLoadError(error, placementId);
                loadNextRequest();
            }
        }

    }


    @Override
    public void adapterDidFailToPlayingRewardVideoAdWithStrategy(ADStrategy strategy, WindAdError error, String placementId) {
        // A play failure resets the placement and, when no load is running, frees the queue.
        clearPlacement(placementId);
        notifyPlayError(error, placementId);
        if (!isLoading) {
            loadNextRequest();
        }

    }

    /**
     * Drops the cached adapter and bridge for this strategy's class, so the next load for that
     * class builds a new adapter by reflection.
     */
    @Override
    public void adapterDidFailToSetUpRewardVideoAdWithStrategy(ADStrategy strategy, WindAdError error, String placementId) {
        //需要移除 Adapter and Bridge


        String className = getAdapterClassName(strategy);

        if (!TextUtils.isEmpty(className)) {
            bridgeMap.remove(className);
            adapterMap.remove(className);
        }

        SigmobLog.debug("adapterDidFailToSetUpRewardVideoAdWithStrategy() called with: strategy = [" + strategy + "], error = [" + error + "]");
    }

    /**
     * Handles one strategy finishing its load. The adapter class name is added to the loaded list,
     * which is what show matches. Only the first success while the placement is Loading marks it
     * Ready, cancels the timeout, posts success and drains the queue. Later successes, and
     * successes arriving after a timeout or reset, only update the loaded list.
     */
    @Override
    public void adapterDidLoadAdSuccessRewardVideoAd(ADStrategy strategy, final String placementId) {

        final WindVideoAdRequest request = requestMap.get(placementId);

        // Without a stored request the callback is dropped entirely, including the loaded-list
        // update.
        if (request != null) {
            PointTracker.getInstance().track(null, "6", request.getAdType(), placementId, PointCategory.READY.getCategory(),
                    new HashMap<String, String>() {{
                        put("category", "ready");
                        put("sub_category", String.valueOf(requestCount));
                        put("platform", strategy.getName());
                        put("vlist", getStrategyNames(placementId));
                        put("load_id", loadIds.get(placementId));
                        put("placement_id", placementId);
                    }});

        } else {
            SigmobLog.error("can't find request with placementId" + placementId);
            return;
        }

        String className = getAdapterClassName(strategy);

        List<String> loadedStrategyNames = loadedStrategies.get(placementId);
        if (loadedStrategyNames == null) {
            loadedStrategyNames = new ArrayList<>();
            loadedStrategies.put(placementId, loadedStrategyNames);
        }

        if (!loadedStrategyNames.contains(className)) {
            loadedStrategyNames.add(className);
        }

        SigmobLog.debug("adapterDidLoadAdSuccessRewardVideoAd() called with: strategy = [" + strategy + "]");

        if (adStatusMap.get(placementId) == AdStatus.AdStatusReady) {
            SigmobLog.debug("has send notify videoAd load success, don't do again");
            return;
        }

        if (adStatusMap.get(placementId) != AdStatus.AdStatusLoading) {
            SigmobLog.debug("not do videoAd load ad");
            return;
        }

        adStatusMap.put(placementId, AdStatus.AdStatusReady);
        mainHandler.removeMessages(loadTimeout, placementId);

        notifyLoadSuccess(placementId);
        loadNextRequest();
    }

    /**
     * Does nothing; the reward is tracked at close from WindRewardInfo.isComplete.
     */
    @Override
    public void adapterDidPlayCompleteRewardVideoAdWithStrategy(ADStrategy strategy, String placementId) {
    }

    /**
     * Exceptions from the listener are caught and logged, so they do not escape into the main
     * looper.
     */
    @Override
    public void adapterDidPlayEndRewardVideoAdWithStrategy(ADStrategy strategy, final String placementId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    try {
                        listener.onVideoAdPlayEnd(placementId);
                    } catch (Throwable e) {
                        SigmobLog.error(e.getMessage());
                    }

                }
            }
        });
    }


    /**
     * Forwarded only while the placement is Loading. The status is left unchanged, so the load
     * still waits for a success, a failure or the timeout.
     */
    @Override
    public void adapterDidRreLoadFailRewardVideoAdWithStrategy(ADStrategy strategy, final String placementId) {

        if (adStatusMap.get(placementId) != AdStatus.AdStatusLoading) {
            SigmobLog.debug("not do videoAd load ad");
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.onVideoAdPreLoadFail(placementId);
                    }
                } catch (Throwable e) {
                    SigmobLog.error(e.getMessage());
                }

            }
        });
    }


    /**
     * Same rule as the pre-load failure: forwarded only while Loading, with the status unchanged.
     */
    @Override
    public void adapterDidRreLoadSuccessRewardVideoAdWithStrategy(ADStrategy strategy, final String placementId) {

        if (adStatusMap.get(placementId) != AdStatus.AdStatusLoading) {
            SigmobLog.debug("not do videoAd load ad");
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    if (listener != null) {
                        listener.onVideoAdPreLoadSuccess(placementId);
                    }
                } catch (Throwable e) {
                    SigmobLog.error(e.getMessage());
                }
            }
        });

    }


    @Override
    public void adapterDidSetUpRewardVideoAdWithStrategy(ADStrategy strategy) {
        SigmobLog.debug("adapterDidSetUpRewardVideoAdWithStrategy() called with: strategy = [" + strategy + "]");
    }

    /**
     * The start point and onVideoAdPlayStart are both skipped when the placement has no strategy
     * list. sub_category is fixed at "1".
     */
    @Override
    public void adapterDidStartPlayingRewardVideoAdWithStrategy(ADStrategy strategy, final String placementId) {
        ClientMetadata.getInstance().recordAdAction("start");

        final WindVideoAdRequest request = requestMap.get(placementId);

        List<ADStrategy> strategies = strategyMap.get(placementId);

        if (strategies != null) {


            PointTracker.getInstance().track(null, "6", request.getAdType(), placementId, PointCategory.START.getCategory(),
                    new HashMap<String, String>() {{
                        put("sub_category", String.valueOf(1));
                        put("platform", strategy.getName());
                        put("vlist", getStrategyNames(placementId));
                        put("load_id", loadId);
                    }});


            SigmobLog.debug("adapterDidStartPlayingRewardVideoAdWithStrategy() called with: strategy = [" + strategy + "]");

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoAdPlayStart(placementId);
                    }
                }
            });
        }
    }


    /**
     * Called on every resume. For each placement in Ready status, it asks each strategy's cached
     * adapter to load again when that adapter no longer reports ready for the placement. The
     * status, the timeout and the loaded list are not touched. Strategies whose class name is null
     * find no adapter and are skipped.
     */
    public void autoLoadAd() {

        for (String placementId : strategyMap.keySet()) {

            List<ADStrategy> strategies = strategyMap.get(placementId);
            AdStatus status = this.adStatusMap.get(placementId);
            if (status == AdStatus.AdStatusReady) {
                for (ADStrategy adwork : strategies) {
                    try {
                        //检查策略是不是已经有bridge 和ad 对象了
                        String className = getAdapterClassName(adwork);

                        WindRewardVideoAdAdapter adapter = (WindRewardVideoAdAdapter) adapterMap.get(className);
                        if (adapter != null && adapter.isReady(placementId) == false) {
                            WindAdRequest request = requestMap.get(placementId);
                            if (adapter != null) {

                                PointTracker.getInstance().track(null, "6", request.getAdType(), request.getPlacementId(), "load",
                                        new HashMap<String, String>() {{
                                            put("vlist", getStrategyNames(request.getPlacementId()));
                                            put("platform", adwork.getName());
                                            put("sub_category", String.valueOf(requestCount));
                                            put("load_id", loadIds.get(request.getPlacementId()));
                                        }});
                                adapter.loadAd(request);
                            } else {
                                SigmobLog.error("initializeChannelAdapter: " + adwork.getName() + " cls: " + className + " failed!");
                            }

                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }


    /**
     * True at the first strategy whose cached adapter reports ready. It returns false at once on a
     * strategy with no known adapter class, so for strategies [unknown, sigmob] it is false even
     * when the sigmob adapter is ready.
     */
    public boolean isReady(String placementId) {
        List<ADStrategy> strategies = strategyMap.get(placementId);
        if (strategies != null) {
            for (ADStrategy strategy : strategies) {


                String className = getAdapterClassName(strategy);
                if (TextUtils.isEmpty(className)) {
                    return false;
                }

                WindRewardVideoAdAdapter adapter = (WindRewardVideoAdAdapter) adapterMap.get(className);
                if (adapter != null && adapter.isReady(placementId)) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Converts the generic request and delegates to the video overload.
     */
    public boolean loadAd(WindAdRequest windadRequest) {
        return loadAd(WindVideoAdRequest.getWindVideoAdRequest(windadRequest));
    }

    /**
     * Requests a new rewarded video ad for the given placement request.
     *
     * @param windVideoAdRequest The rewarded video placement request
     */
    public boolean loadAd(WindVideoAdRequest windVideoAdRequest) {

        // Stays null until after the empty check, so the null-request and empty-id errors are
        // reported with a null placement id.
        String placementId = null;

        try {
            if (windVideoAdRequest == null) {
                SigmobLog.error("WindVideoAdRequest can't is null");
                clearPlacement(placementId);
                notifyLoadError(WindAdError.ERROR_SIGMOB_REQUEST, placementId);
                return false;
            }

            if (TextUtils.isEmpty(windVideoAdRequest.getPlacementId())) {
                SigmobLog.error("PlacementId with WindAdRequest can't is null");
                clearPlacement(placementId);
                notifyLoadError(WindAdError.ERROR_SIGMOB_PLACEMNT_ID_IS_EMPTY, placementId);
                return false;
            }

            placementId = windVideoAdRequest.getPlacementId();

            // Loading is refused when consent is DENIED, or UNKNOW inside a GDPR region; the
            // placement is not reset in this case.
            if (WindAds.sharedAds().getUserGDPRConsentStatus() == WindConsentStatus.DENIED ||
                    (WindAds.sharedAds().getUserGDPRConsentStatus() == WindConsentStatus.UNKNOW && SdkConfig.getInstance().isGDPRRegion())) {
                String error_msg = WindAdError.ERROR_SIGMOB_GDPR_DENIED.toString();
                SigmobLog.error(error_msg);
                notifyLoadError(WindAdError.ERROR_SIGMOB_GDPR_DENIED, placementId);
                return false;
            }

            if (!WindAds.isInited) {
                SigmobLog.error("WindAds not initialize");
                clearPlacement(windVideoAdRequest.getPlacementId());
                notifyLoadError(WindAdError.ERROR_SIGMOB_NOT_INIT, placementId);
                return false;
            }

        } catch (Throwable e) {

            // Any exception during the checks is reported as an invalid slot id and the load
            // returns false.
            reportTrack(PointCategory.REQUEST.getCategory(), windVideoAdRequest.getPlacementId(),
                    loadIds.get(placementId), windVideoAdRequest.getAdType(), WindAdError.ERROR_SIGMOB_REQUEST.toString(), null);
            e.printStackTrace();
            clearPlacement(placementId);
            notifyLoadError(WindAdError.ERROR_INVALID_ADSLOT_ID, placementId);
            return false;
        }

        // Recorded only after every check has passed.
        ClientMetadata.getInstance().recordAdAction("load");
        return privateLoadAd(windVideoAdRequest);
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Gives ready placements a chance to refill adapters whose ad is no longer ready.
        autoLoadAd();

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }


    /**
     * 开始内部的 load
     */

    public boolean privateLoadAd(WindVideoAdRequest request) {
        // Consent is checked again because queued requests replay through this method without
        // going through loadAd. True is returned for started, queued and interval-refused requests
        // alike; false only for consent or an exception.
        String placementId = request.getPlacementId();

        try {
            if (WindAds.sharedAds().getUserGDPRConsentStatus() == WindConsentStatus.DENIED || (WindAds.sharedAds().getUserGDPRConsentStatus() == WindConsentStatus.UNKNOW && SdkConfig.getInstance().isGDPRRegion())) {
                String error_msg = WindAdError.ERROR_SIGMOB_GDPR_DENIED.toString();
                SigmobLog.error(error_msg);
                notifyLoadError(WindAdError.ERROR_SIGMOB_GDPR_DENIED, placementId);
                return false;
            }
            final WindFilter windFilter = getLoadFilter(placementId);

            switch (windFilter) {
                case WindFilterKeepGoing:
                    SigmobLog.debug("WindFilterKeepGoing");
                    // A fresh fetch: all placement state, including the stored strategies, is
                    // reset before the new load id and Loading status are set.
                    clearPlacement(placementId);

                    lastLoadTimes.put(placementId, System.currentTimeMillis());
                    String load_id = UUID.randomUUID().toString();
                    loadIds.put(request.getPlacementId(), load_id);

                    PointTracker.getInstance().track(null, "2", request.getAdType(), placementId, PointCategory.REQUEST.getCategory(),
                            new HashMap<String, String>() {{
                                put("load_id", loadIds.get(placementId));
                            }});

                    adStatusMap.put(placementId, AdStatus.AdStatusLoading);

                    // The timeout uses the configured duration; the message is tagged with
                    // loadTimeout and carries the placement id.
                    long timeout = SdkConfig.getInstance().getLoadTimeout();
                    final Message msg = new Message();
                    msg.what = loadTimeout;
                    msg.obj = request.getPlacementId();
                    mainHandler.sendMessageDelayed(msg, timeout);
                    // Stored before the fetch starts, since the response and adapter callbacks
                    // look the request up by placement id.
                    requestMap.put(placementId, request);
                    requestStrategies(request);
                    break;

                case WindFilterReadyLoadInterval:
                    SigmobLog.debug("WindFilterReadyLoadInterval");
                    // Reuses the stored strategies: only the loaded and failed lists are cleared,
                    // and no fetch is made. isLoading is not set on this path, so only the Loading
                    // status marks this load as running.
                    resetPlacement(placementId, false);

                    load_id = UUID.randomUUID().toString();
                    loadIds.put(request.getPlacementId(), load_id);
                    lastLoadTimes.put(placementId, System.currentTimeMillis());
                    adStatusMap.put(placementId, AdStatus.AdStatusLoading);

                    timeout = SdkConfig.getInstance().getLoadTimeout();
                    final Message _msg = new Message();
                    _msg.what = loadTimeout;
                    _msg.obj = request.getPlacementId();
                    mainHandler.sendMessageDelayed(_msg, timeout);

                    requestMap.put(placementId, request);
                    loadWithStrategies(requestMap.get(placementId), null);
                    break;

                case WindFilterBreak:
                    // Replayed later by loadNextRequest; a request refused for the load interval
                    // never reaches this queue.
                    pendingRequests.add(request);
                    break;

            }

        } catch (Throwable e) {

            // Any exception here resets the placement and is reported as an invalid slot id.
            reportTrack(PointCategory.REQUEST.getCategory(), request.getPlacementId(),
                    loadIds.get(placementId), request.getAdType(), WindAdError.ERROR_SIGMOB_REQUEST.toString(), null);
            e.printStackTrace();
            clearPlacement(placementId);
            notifyLoadError(WindAdError.ERROR_INVALID_ADSLOT_ID, placementId);
            return false;
        }


        return true;
    }

    /**
     * Setter for the listener reference.
     *
     * @param listener The {@link WindRewardedVideoAdListener} to receive ad callbacks.
     */
    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        // One listener receives the callbacks of every placement. Callbacks already posted use
        // whichever listener is set when they run.
        this.listener = listener;
    }

    /**
     * @param windAdRequest The Video placement request
     */
    public boolean show(Activity activity, WindAdRequest windAdRequest) {
        return show(activity, WindVideoAdRequest.getWindVideoAdRequest(windAdRequest));
    }


    /**
     * @param request The Video placement request
     */
    public boolean show(Activity activity, WindVideoAdRequest request) {

        // A null request is reported with a null placement id and no reset.
        if (request == null) {
            SigmobLog.error("windAdRequest is null");
            notifyPlayError(WindAdError.ERROR_SIGMOB_AD_PLAY_CHECK_FAIL, null);
            return false;
        }

        String placementId = request.getPlacementId();

        if (TextUtils.isEmpty(placementId)) {
            SigmobLog.error("PlacementId with WindAdRequest can't is null");
            clearPlacement(placementId);
            notifyPlayError(WindAdError.ERROR_SIGMOB_PLACEMNT_ID_IS_EMPTY, placementId);
            return false;
        }

        if (!WindAds.isInited) {
            SigmobLog.error("WindAds not initialize");
            notifyPlayError(WindAdError.ERROR_SIGMOB_AD_PLAY_CHECK_FAIL, placementId);
            return false;
        }

        if (activity != null) {
            // The manager is created here only if missing, and then this instance and every cached
            // adapter are registered, so the ones built before it existed also get lifecycle
            // events.
            if (WindAdLifecycleManager.getInstance() == null) {
                WindAdLifecycleManager.initalize(activity.getApplication());
                WindAdLifecycleManager.getInstance().addLifecycleListener(this);
                for (String className : adapterMap.keySet()) {
                    WindRewardVideoAdAdapter adapter = (WindRewardVideoAdAdapter) adapterMap.get(className);
                    WindAdLifecycleManager.getInstance().addLifecycleListener(adapter);
                }
            }


            // View.getRootWindowInsets exists from API 23.
            if (Build.VERSION.SDK_INT >= 23) {
                WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (windowInsets != null) {
                    ClientMetadata.getInstance().setWindowInsets(windowInsets);
                }
            }
        }

        List<ADStrategy> strategies = strategyMap.get(placementId);
        List<String> loadedStrs = loadedStrategies.get(placementId);

        // No strategy list means this placement was never loaded through privateLoadAd.
        if (strategies == null) {
            notifyPlayError(WindAdError.ERROR_REQUEST_APP_NOT_SET_STRATEGY, placementId);
            reportTrack(PointCategory.PLAY.getCategory(), placementId, loadIds.get(placementId), request.getAdType(), WindAdError.ERROR_REQUEST_APP_NOT_SET_STRATEGY.toString(), null);
            return false;
        }

        // No loaded list means no adapter has reported a successful load since the last reset.
        if (loadedStrs == null) {
            notifyPlayError(WindAdError.ERROR_SIGMOB_NOT_READY, placementId);
            reportTrack(PointCategory.PLAY.getCategory(), placementId, loadIds.get(placementId), request.getAdType(), WindAdError.ERROR_REQUEST_APP_NOT_SET_STRATEGY.toString(), null);
            return false;
        }

        Iterator<ADStrategy> iterator = strategies.iterator();
        ADStrategy currentStrategy = null;

        // Walks the strategies in stored order and picks the first whose adapter class is in the
        // loaded list. It sends an askad point for each strategy checked, with sub_category "1"
        // for the chosen one and "0" for each that is not loaded. Strategies with no known class
        // are skipped without tracking.
        while (iterator.hasNext()) {
            ADStrategy strategy = iterator.next();
            String className = getAdapterClassName(strategy);
            if (!TextUtils.isEmpty(className)) {
                // The loaded list holds class names, so every strategy sharing a loaded adapter
                // class counts as loaded, and the first of them is chosen.
                if (loadedStrs.contains((className))) {
                    currentStrategy = strategy;


                    PointTracker.getInstance().track(null, "6", request.getAdType(), placementId, "askad",
                            new HashMap<String, String>() {{
                                put("sub_category", "1");
                                put("platform", strategy.getName());
                                put("load_id", loadIds.get(placementId));
                            }});

                    break;
                } else {

                    PointTracker.getInstance().track(null, "6", request.getAdType(), placementId, "askad",
                            new HashMap<String, String>() {{
                                put("sub_category", "0");
                                put("error_message", WindAdError.ERROR_SIGMOB_NOT_READY.toString());
                                put("platform", strategy.getName());
                                put("load_id", loadIds.get(placementId));
                            }});


                }
            }
        }

        if (currentStrategy == null) {
            notifyPlayError(WindAdError.ERROR_SIGMOB_NOT_READY, placementId);
            reportTrack(PointCategory.PLAY.getCategory(), placementId, loadIds.get(placementId), request.getAdType(), WindAdError.ERROR_SIGMOB_NOT_READY.toString(), null);
            return false;
        }

        final ADStrategy playStrategy = currentStrategy;

        PointTracker.getInstance().track(null, "6", request.getAdType(), placementId, "sdkopen",
                new HashMap<String, String>() {{
                    put("vlist", getStrategyNames(placementId));
                    put("platform", playStrategy.getName());
                    put("load_id", loadIds.get(placementId));
                }});


        final WindRewardVideoAdAdapter adapter;
        String className = getAdapterClassName(currentStrategy);

        // isInstance is false for null, so a class whose adapter was dropped after a setup failure
        // yields no adapter.
        if (!TextUtils.isEmpty(className) && WindRewardVideoAdAdapter.class.isInstance(adapterMap.get(className))) {
            adapter = (WindRewardVideoAdAdapter) adapterMap.get(className);
        } else {
            adapter = null;
        }

        if (adapter != null) {
            // Removing the ready time makes the next load fetch strategies again instead of taking
            // the ready-interval path.
            readyTimes.remove(placementId);
            // Click, close, reward and start tracking use this value for load_id.
            loadId = loadIds.get(placementId);

            // While Playing, getLoadFilter queues loads for this placement until the close or a
            // play failure resets it.
            adStatusMap.put(placementId, AdStatus.AdStatusPlaying);

            adapter.presentRewardVideoAd(activity, request);
        } else {
            notifyPlayError(WindAdError.ERROR_SIGMOB_NOT_FOUD_ADAPTER, placementId);
        }


        // True once a strategy was chosen, even when no adapter was found and a play error was
        // posted instead.
        return true;
    }

}
