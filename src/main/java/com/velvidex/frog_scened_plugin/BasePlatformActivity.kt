/*
 * Hosts the Flutter UI and links it to native services over two channels: a method channel that
 * Dart calls by name, and an event channel that pushes native notifications back to Dart.
 * configureFlutterEngine registers both channels, and every incoming call goes through
 * dispatchMethodCall. That method reads nested argument maps, calls helpers for analytics, device
 * and package info, purchases, attribution and third-party login, and replies with a map whose
 * "data" entry is a Gson JSON string. Purchase, Alipay signing, attribution and login reply later,
 * from their callbacks. onCreate and onResume share a flag so that only resumes after the first
 * one send appEnterForeground.
 */
package com.velvidex.frog_scened_plugin

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import androidx.annotation.RequiresApi
import com.google.gson.Gson
import com.yao.guang.base.beans.UserInfo
import com.yao.guang.base.services.function.FunctionInnerBuy
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import unnamed.AppUtils
import unnamed.Encodings
import unnamed.LoginCallback
import unnamed.LoginResult
import unnamed.PageLauncher
import unnamed.PackageUtils
import unnamed.PayAppChecker

/**
 * Open so that an app activity can extend it and gain the whole channel bridge by inheritance.
 */
open class BasePlatformActivity : FlutterActivity() {

    /**
     * Holds the channel built in configureFlutterEngine, so it stays null until the engine is
     * configured.
     */
    private var methodChannel: MethodChannel? = null
    private var eventChannel: EventChannel? = null
    /**
     * Set only while a Dart listener is subscribed. sendEvent sends nothing while it is null.
     */
    private var eventSink: EventChannel.EventSink? = null
    // Context already has a getMainThreadHandler(), so the getter gets another JVM name.
    @get:JvmName("getMainLooperHandler")
    private val mainThreadHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * One shared Gson instance, created on first use, builds every JSON reply and event payload.
     */
    private val gson by lazy { Gson() }

    // The first resume after onCreate is not reported as a return to the foreground
    private var skipNextResume: Boolean = false

    companion object {

        /**
         * Each constant is compared against MethodCall.method, so it must match the method name
         * string the Dart side sends.
         */
        private const val trackEventUpload = "trackEventUpload"
        private const val productPurchase = "productPurchase"
        private const val aliPaySignFirst = "aliPaySignFirst"
        private const val requestPackageInfo = "requestPackageInfo"
        private const val getAppsInstalledInfo = "getAppsInstalledInfo"
        private const val nativeGetAttributiveData = "nativeGetAttributiveData"
        private const val nativeSdkInit = "nativeSdkInit"
        private const val appFeedback = "appFeedback"
        private const val nativeGetDeviceId = "nativeGetDeviceId"
        private const val nativeGetOaid = "nativeGetOaid"
        private const val nativeGetUserId = "nativeGetUserId"
        private const val thirdPlatformLogin = "thirdPlatformLogin"
        private const val openPrivacySecurityPage = "openPrivacySecurityPage"

        /**
         * Dart must open channels with these exact names, or its calls and subscriptions never
         * reach this activity.
         */
        const val METHOD_CHANNEL_NAME = "plugins.flutter.frog.io/scened_plugin_send"
        const val EVENT_CHANNEL_NAME = "plugins.flutter.frog.io/scened_event_plugin_send"

    }

    /**
     * Runs when the engine is attached, before Dart can make any call. Both handlers are
     * registered here, so nothing is received before this point.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        methodChannel = MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            METHOD_CHANNEL_NAME
        ).apply {
            // Logs each call, then hands it to dispatchMethodCall, which owns the reply through
            // result.
            setMethodCallHandler { call, result ->
                Log.d("methodChannel", "onMethodCall: ${call.method}")
                dispatchMethodCall(call, result)
            }
        }

        eventChannel =
            EventChannel(
                flutterEngine.dartExecutor.binaryMessenger,
                EVENT_CHANNEL_NAME
            ).apply {
                // onListen and onCancel only store or clear the sink. They ignore their arguments.
                setStreamHandler(object : EventChannel.StreamHandler {
                    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                        setEventSink(arguments, events)
                    }

                    override fun onCancel(arguments: Any?) {
                        clearEventSink(arguments)
                    }
                })
            }
    }

    /**
     * Every handled branch replies through result, either straight away or inside an SDK callback.
     * A method name outside the constants matches no branch.
     */
    private fun dispatchMethodCall(call: MethodCall, result: MethodChannel.Result) {
        io.flutter.Log.d("onMethodCall1", "method ===${call.method}")
        when (call.method) {
            trackEventUpload -> {
                // Requires call.arguments to be a map that holds a nested "arguments" map. A null
                // or wrongly typed value makes the cast throw.
                val args = call.arguments as Map<*, *>
                val eventMap = args["arguments"] as Map<*, *>
                val eventName = eventMap["name"] as String?
                val eventValueMap = eventMap["value"] as Map<*, *>?
                eventName?.let {
                    // A null or empty event name is dropped without reporting, yet Dart still gets
                    // a null reply.
                    if (eventName.isNotEmpty()) {
                        val map = JSONObject()
                        eventValueMap?.let {
                            for (key in eventValueMap.keys) {
                                // Each key is cast to String, so a non-string key in "value"
                                // throws here.
                                map.put(key as String, eventValueMap[key])
                            }
                        }
                        AppUtils.reportEvent(eventName, map)
                        io.flutter.Log.d("reportEvent", "神策事件[$eventName]: $eventMap")
                    }
                }
                // Replies after the event is handed to AppUtils, without waiting for or checking
                // any upload result.
                result.success(null)
            }

            nativeGetOaid -> {
                // A missing OAID is sent as an empty string, so the JSON field is always present.
                val oaidId = AppUtils.getOaidHelper().getOaid() ?: ""
                val param = gson.toJson(
                    mapOf(
                        "oaidId" to oaidId
                    )
                )
                result.success(
                    mapOf(
                        "data" to param,
                    )
                )
            }

            requestPackageInfo -> {
                val currentChannel = PackageUtils.getChannel(this)
                val versionName = PackageUtils.getVersionName(this)
                val bundleName = PackageUtils.getPackageName(this)
                // The reply bundles the package name, version name, the fixed "prdId" value and
                // the channel code into one JSON string.
                val param = gson.toJson(
                    mapOf(
                        "bundleName" to bundleName,
                        "versionName" to versionName,
                        "prdId" to "3210102",
                        "channelCode" to currentChannel
                    )
                )

                result.success(
                    mapOf(
                        "data" to param,
                    )
                )
            }

            nativeGetDeviceId -> {
                val deviceId = AppUtils.getDeviceId(applicationContext)
                val param = gson.toJson(
                    mapOf(
                        "deviceId" to deviceId,
                    )
                )
                result.success(
                    mapOf(
                        "data" to param,
                    )
                )
            }

            // Reads goodsId, userId, payChannel and commodityStrategy from the same nested
            // "arguments" map that trackEventUpload uses.
            productPurchase -> {
                val args = call.arguments as Map<*, *>
                val productPurchaseMap = args["arguments"] as Map<*, *>
                val productId = productPurchaseMap["goodsId"] as String?
                val userId = productPurchaseMap["userId"] as String?
                val payChannel = productPurchaseMap["payChannel"] as Int?
                val strategy = productPurchaseMap["commodityStrategy"] as String?
                var realPayChannel = payChannel ?: 2
                // Collapses the channel to two values: an absent value or 2 stays 2, and any other
                // number becomes 1. For example, 3 becomes 1 and null becomes 2.
                realPayChannel = if (realPayChannel == 2) {
                    2
                } else {
                    1
                }
                // The quantity is fixed at 1, and the strategy is set only when Dart sent one.
                val purchaseParams = FunctionInnerBuy.PurchaseParams()
                purchaseParams.setGoodsId(productId)
                purchaseParams.setQuantity(1)
                strategy?.let {
                    purchaseParams.setCommodityStrategy(strategy)
                }
                // The user id is set on the purchase helper before the purchase starts, so the
                // order is tied to that user.
                AppUtils.getInnerBuy()?.setUserId(userId)
                // The first lambda handles success and the second handles failure. Both reply with
                // success on the channel and differ only in the JSON "result" flag, so Dart never
                // gets a channel error from a failed payment.
                AppUtils.getInnerBuy()?.purchase(
                    this@BasePlatformActivity,
                    realPayChannel,
                    purchaseParams,
                    { orderInfo ->
                        val orderId = orderInfo.getOrderId()
                        val payResult = gson.toJson(
                            mapOf(
                                "result" to true,
                                "orderId" to orderId,
                            )
                        )
                        result.success(
                            mapOf(
                                "data" to payResult,
                            )
                        )
                    },
                    { error ->
                        val payResult = gson.toJson(
                            mapOf(
                                "result" to false,
                            )
                        )
                        result.success(
                            mapOf(
                                "data" to payResult,
                            )
                        )
                        // Only the error code and message are logged. Dart sees just
                        // {"result":false}.
                        io.flutter.Log.d("productPurchase", error.getErrorCode() + " : " + error.getErrorMessage())
                    })
            }

            // Builds the same purchase parameters as productPurchase but takes no pay channel and
            // calls signAliPay instead.
            aliPaySignFirst -> {
                val args = call.arguments as Map<*, *>
                val productPurchaseMap = args["arguments"] as Map<*, *>
                val productId = productPurchaseMap["goodsId"] as String?
                val userId = productPurchaseMap["userId"] as String?
                val strategy = productPurchaseMap["commodityStrategy"] as String?
                val purchaseParams = FunctionInnerBuy.PurchaseParams()
                purchaseParams.setGoodsId(productId)
                purchaseParams.setQuantity(1)
                strategy?.let {
                    purchaseParams.setCommodityStrategy(strategy)
                }
                AppUtils.getInnerBuy()?.setUserId(userId)
                // Success replies with the order id and result true. Failure replies with result
                // false only.
                AppUtils.getInnerBuy()?.signAliPay(purchaseParams, { orderInfo ->
                    val orderId = orderInfo.getOrderId()
                    val payResult = gson.toJson(
                        mapOf(
                            "result" to true,
                            "orderId" to orderId,
                        )
                    )
                    result.success(
                        mapOf(
                            "data" to payResult,
                        )
                    )
                }, { error ->
                    val payResult = gson.toJson(
                        mapOf(
                            "result" to false,
                        )
                    )
                    result.success(
                        mapOf(
                            "data" to payResult,
                        )
                    )
                })
            }

            nativeSdkInit -> {
                // preInit runs before init, both with the application context, and the reply
                // always reports "success".
                AppUtils.preInit(application, false)
                AppUtils.init(application, AppUtils.getInitParams())

                val successResult = gson.toJson(
                    mapOf(
                        "result" to "success"
                    )
                )
                result.success(
                    mapOf(
                        "data" to successResult
                    )
                )
            }

            // Reports whether Alipay and WeChat are installed, as two booleans in one JSON string.
            getAppsInstalledInfo -> {
                val isAliPayInstalled = PayAppChecker.isAliPayInstalled(this)
                val isWechatInstalled = PayAppChecker.isWechatInstalled(this)
                val installJson = gson.toJson(
                    mapOf(
                        "isAliPayInstalled" to isAliPayInstalled,
                        "isWechatPayInstalled" to isWechatInstalled
                    )
                )
                result.success(
                    mapOf(
                        "data" to installJson
                    )
                )
            }

            nativeGetAttributiveData -> {
                // Replies only from this callback. The value 2 is passed through to AppUtils as
                // given.
                AppUtils.getAttributionData(2) {
                    val deviceId = AppUtils.getDeviceId(applicationContext)
                    val channel = PackageUtils.getChannel(this)
                    val currentChannel: String
                    val isNatureChannel: Boolean
                    val activityChannel: String
                    val isAttributionSuccess: Int
                    // Only status 200 uses the attribution fields. Any other status falls back to
                    // the package channel for both channels, marks the install as natural and sets
                    // success to 0.
                    if (it.statusCode == 200) {
                        isNatureChannel = it.isNatureChannel
                        activityChannel = it.activityChannel
                        isAttributionSuccess = if (it.attributionSuccess) 1 else 0
                        currentChannel = channel
                    } else {
                        currentChannel = channel
                        activityChannel = channel
                        isNatureChannel = true
                        isAttributionSuccess = 0
                    }
                    val isAliPayInstalled = PayAppChecker.isAliPayInstalled(this)
                    val isWechatInstalled = PayAppChecker.isWechatInstalled(this)
                    // winningIdea is URI-encoded before it goes into the JSON, and the attribution
                    // success flag is sent as 1 or 0 rather than a boolean.
                    val param = gson.toJson(
                        mapOf(
                            "deviceId" to deviceId,
                            "winningIdea" to Uri.encode(it.winningIdea),
                            "currentChannel" to currentChannel,
                            "activityChannel" to activityChannel,
                            "isNatureChannel" to isNatureChannel,
                            "isAttributionSuccess" to isAttributionSuccess,
                            "isAliPayInstalled" to isAliPayInstalled,
                            "isWechatPayInstalled" to isWechatInstalled
                        )
                    )
                    io.flutter.Log.d("param", param)
                    result.success(
                        mapOf(
                            "data" to param
                        )
                    )
                }

            }

            // The reply is sent from onLoginResult. onUserInfo does nothing.
            thirdPlatformLogin -> {
                AppUtils.thirdPartyLogin(this@BasePlatformActivity, object : LoginCallback {
                    override fun onLoginResult(loginResult: LoginResult?) {
                        val nickName = loginResult?.getProfile()?.getNickName() ?: ""
                        val avatarName = loginResult?.getProfile()?.getAvatar() ?: ""
                        // Success requires a non-null result with code 0. A null result gives
                        // result false with an empty nickname and avatar.
                        val isSuccess = loginResult != null && loginResult.getCode() == 0
                        // The nickname is sent as Base64 of its UTF-8 bytes, so the JSON carries
                        // only ASCII. For example, "ab" becomes "YWI=" and an empty name stays "".
                        val nameByteArray = nickName.toByteArray(Encodings.UTF8)
                        var nameBASE64 = Base64.encodeToString(nameByteArray, Base64.NO_WRAP)
                        // Base64.NO_WRAP writes one line with no newline, so a long nickname
                        // carries no line breaks.
                        if (nameBASE64.contains("\n")) {
                            nameBASE64 = nameBASE64.removeSuffix("\n")
                        }
                        val param = gson.toJson(
                            mapOf(
                                "result" to isSuccess,
                                "nickName" to nameBASE64,
                                "nickAvatar" to avatarName,
                            )
                        )
                        result.success(
                            mapOf(
                                "data" to param
                            )
                        )
                    }

                    // Left empty, so user info delivered here never reaches Dart.
                    override fun onUserInfo(info: UserInfo?) {

                    }

                })
            }

            // A missing user id becomes an empty string, the same way the OAID branch handles it.
            nativeGetUserId -> {
                val userId = AppUtils.getUserId() ?: ""
                val param = gson.toJson(
                    mapOf(
                        "userId" to userId
                    )
                )
                result.success(
                    mapOf(
                        "data" to param
                    )
                )
            }

            // Opens the page with the context from AppUtils and replies null right away, without
            // waiting for the page.
            appFeedback -> {
                PageLauncher.openFeedbackPage(AppUtils.getContext())
                result.success(null)
            }

            openPrivacySecurityPage -> {
                PageLauncher.openPrivacyPage(AppUtils.getContext())
                result.success(null)
            }
        }

    }


    /**
     * Sets the flag after super.onCreate so that the onResume which follows creation consumes it.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        skipNextResume = true
    }

    /**
     * After the first resume is skipped, every later resume, such as returning from another app or
     * a payment screen, sends appEnterForeground with an empty string as its value.
     */
    override fun onResume() {
        super.onResume()
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        sendEvent("appEnterForeground", "")
    }

    /**
     * Public so that subclasses can push their own events. Each call sends one JSON object keyed
     * by action; for example, sendEvent("appEnterForeground", "") sends {"appEnterForeground":""}.
     */
    fun sendEvent(action: String, params: Any?) {
        // Events sent while no Dart listener is attached are dropped, not queued.
        if (eventSink == null) {
            return
        }
        mainThreadHandler.run {
            val paramsMap = HashMap<String, Any?>()
            paramsMap[action] = params
            eventSink!!.success(gson.toJson(paramsMap))
        }
    }

    /**
     * Called from onCancel, so later sendEvent calls return early until Dart subscribes again.
     */
    private fun clearEventSink(arguments: Any?) {
        eventSink = null
    }

    /**
     * Public, and it replaces any earlier sink, so only the latest listener receives events.
     */
    fun setEventSink(arguments: Any?, eventSink: EventChannel.EventSink) {
        this.eventSink = eventSink
    }

    /**
     * Adds nothing to the superclass and leaves the channels and the stored sink as they are.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
