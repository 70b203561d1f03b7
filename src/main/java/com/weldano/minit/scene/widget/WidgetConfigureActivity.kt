/*
 * Lets the user theme a home-screen widget while it is being placed. It resolves the widget's
 * layout from AppWidgetManager into a type string and a provider class, loads that type's
 * WidgetTheme JSON and edits it through a live preview. The seek bar and the two skin buttons
 * change the shared settings object and then call refreshPreview, which rebuilds the preview with
 * fixed sample values and sizes it per layout. Saving writes the JSON back under the type, redraws
 * every widget of the provider and returns RESULT_OK with the widget id. Layouts found in
 * Widget5gManager.widgetTypes skip the screen, and binding is only set on the other path, so init
 * and every handler depend on it.
 */
package com.weldano.minit.scene.widget

import android.Manifest
import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weldano.minit.DrawableRes
import com.weldano.minit.MinitLayoutIds
import com.weldano.minit.MinitViewIds
import com.weldano.minit.databinding.WidgetSettingBinding
import com.weldano.minit.model.network.Xtractor
import com.weldano.minit.scene.common.dialog.TextDialog
import com.weldano.minit.scene.widget.view.WidgetItemView
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.applyToViewId
import com.weldano.minit.utils.AppUtils.clearAppData
import com.weldano.minit.utils.AppUtils.createInterlinkIntent
import com.weldano.minit.utils.AppUtils.buildLandingUri
import com.weldano.minit.utils.dpToPx
import com.weldano.minit.utils.setVisibilityIfPresent

class WidgetConfigureActivity: AppCompatActivity() {
    private lateinit var binding: WidgetSettingBinding

    /**
     * Without an intent or the extra this is INVALID_APPWIDGET_ID, for which getAppWidgetInfo
     * yields null, so the lookups below take their 4x2 fallbacks.
     */
    private val widgetId by lazy { intent?.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) ?: AppWidgetManager.INVALID_APPWIDGET_ID }

    /**
     * Matches the placed widget's initial layout against RemainsWidgetManager.widgetTypeMap. If the
     * widget info is missing or no entry matches, it falls back to "WIDGET_TYPE_4x2".
     */
    private val widgetType: String by lazy {
        val widgetInfo = AppWidgetManager.getInstance(baseContext).getAppWidgetInfo(widgetId)
        val initialLayout = widgetInfo?.initialLayout
        val widgetTypeMap = RemainsWidgetManager.widgetTypeMap.filterValues { it.first == initialLayout }

        // When several entries share the layout, the first key in the filtered map's iteration
        // order wins, the same key providerClass picks.
        widgetTypeMap.keys.firstOrNull()?.let { widgetTypeMap[it]?.second } ?: "WIDGET_TYPE_4x2"
    }

    private val providerClass: Class<*> by lazy {
        val widgetInfo = AppWidgetManager.getInstance(baseContext).getAppWidgetInfo(widgetId)
        val initialLayout = widgetInfo?.initialLayout
        val widgetTypeMap = RemainsWidgetManager.widgetTypeMap.filterValues { it.first == initialLayout }

        // Falls back to Widget4x2, matching the "WIDGET_TYPE_4x2" fallback of widgetType, so the
        // saved theme and the redrawn provider stay paired.
        widgetTypeMap.keys.firstOrNull() ?: Widget4x2::class.java
    }

    private val supported: Boolean by lazy {
        val widgetInfo = AppWidgetManager.getInstance(baseContext).getAppWidgetInfo(widgetId)
        val initialLayout = widgetInfo?.initialLayout
        val widgetTypeMap = Widget5gManager.widgetTypes.filterValues { it.first == initialLayout }

        // True when at least one Widget5gManager entry uses this layout; onCreate then finishes
        // without showing any UI.
        widgetTypeMap.keys.any()
    }

    private val settings by lazy {
        val settingsJson = PreferenceHelper.getWidgetTheme(widgetType)
        // Parsed once and then shared: the seek bar and skin buttons change this instance,
        // refreshPreview renders it and onSaveClick serializes it back under the same widgetType
        // key.
        Gson().fromJson<WidgetTheme>(settingsJson, WidgetTheme::class.java)
    }

    private val previewView by lazy {
        // One preview instance per activity, built on the provider's layout, or widget4x2 when the
        // provider has no map entry; refreshPreview keeps applying actions to this same object.
        WidgetItemView(packageName, RemainsWidgetManager.widgetTypeMap[providerClass]?.first ?: MinitLayoutIds.widget4x2)
    }

    /**
     * True only for skinType 0, the value onSelectLarge sets; the 1 from onSelectSmall, or any
     * other value, counts as non-zero.
     */
    private fun isZeroOpacity() = settings.skinType == 0

    private fun refreshPreview() {
        // Drops the old preview and attaches a fresh view built from previewView, so the reapply
        // at the end updates a view of the matching layout.
        binding.simpleWidget.removeAllViews()
        binding.simpleWidget.addView(previewView.apply(baseContext, binding.simpleWidget))

        // A detached inflation of the same layout, passed to the helpers below with the preview;
        // it is never added to the hierarchy.
        val view = LayoutInflater.from(baseContext).inflate(previewView.layoutId, null)
        val item = previewView

        // Fills the preview with fixed sample content (progress view hidden, sample data, call and
        // SMS texts, bars at 40 and 70 of 100), so the theme can be judged without real usage
        // data.
        item.applyToViewId(view, MinitViewIds.progress, HideViewAction)
        item.applyTheme(view, settings)
        item.setVisibilityIfPresent(view, MinitViewIds.widgetContentLayout, View.VISIBLE)
        item.setVisibilityIfPresent(view, MinitViewIds.sideVoiceLayout, View.VISIBLE)
        item.setVisibilityIfPresent(view, MinitViewIds.sideSMSLayout, View.VISIBLE)
        item.setVisibilityIfPresent(view, MinitViewIds.dataTextDisplayView, View.VISIBLE)
        item.setVisibilityIfPresent(view, MinitViewIds.dataProgressLayout, View.VISIBLE)
        item.applyToViewId(view, MinitViewIds.dataLimit, DataTextAction)
        item.applyToViewId(view, MinitViewIds.callLimitText, TimeTextAction)
        item.applyToViewId(view, MinitViewIds.smsLimitText, DefaultTextAction)

        item.applyToViewId(view, MinitViewIds.callLimitSideText, CallLimitTimeAction)
        item.applyToViewId(view, MinitViewIds.smsLimitSideText, CallLimitDefaultAction)

        item.applyToViewId(view, MinitViewIds.myDataProgress, SetProgress40Action)
        item.applyToViewId(view, MinitViewIds.familyDataProgress, SetProgress70Action)

        // Sizes the preview container per layout in dp; for example, widget4x2 gets 310 by 180 dp,
        // and layouts not listed keep their current size.
        when (previewView.layoutId) {
            MinitLayoutIds.widget1x1, MinitLayoutIds.widget1x1_type_b -> {
                binding.simpleWidget.layoutParams.width = 105.dpToPx(baseContext)
                binding.simpleWidget.layoutParams.height = 115.dpToPx(baseContext)
            }

            MinitLayoutIds.widget2x1 -> {
                binding.simpleWidget.layoutParams.width = 200.dpToPx(baseContext)
                binding.simpleWidget.layoutParams.height = 125.dpToPx(baseContext)
            }

            MinitLayoutIds.widget3x1, MinitLayoutIds.widget3x1_rear-> {
                binding.simpleWidget.layoutParams.width = 260.dpToPx(baseContext)
                binding.simpleWidget.layoutParams.height = 130.dpToPx(baseContext)
            }

            MinitLayoutIds.widget4x2 -> {
                binding.simpleWidget.layoutParams.width = 310.dpToPx(baseContext)
                binding.simpleWidget.layoutParams.height = 180.dpToPx(baseContext)

                // Only the 4x2 preview shows the text banner, with the image banner hidden.
                previewView.setVisibilityIfPresent(view, MinitViewIds.bannerLayout, View.VISIBLE)
                previewView.setVisibilityIfPresent(view, MinitViewIds.bannerImageLayout, View.GONE)
                previewView.setVisibilityIfPresent(view, MinitViewIds.simpleBannerView, View.VISIBLE)
            }

            else -> Unit
        }
        // Pushes the actions queued above onto the view attached at the top of the method.
        previewView.reapply(baseContext, binding.simpleWidget)
    }

    /**
     * Keeps exactly one skin button selected: skinType 0 selects skinBlack, any other value
     * selects skinWhite.
     */
    private fun updateToggleState() {
        val isZero = isZeroOpacity()

        (if (isZero) binding.skinBlack else binding.skinWhite).isSelected = true
        (if (isZero) binding.skinWhite else binding.skinBlack).isSelected = false
    }

    @SuppressLint("SetTextI18n")
    private fun init() {
        // The wallpaper goes behind the preview only with READ_EXTERNAL_STORAGE granted;
        // otherwise, or if reading it throws, simpleWidgetBg gets the gradient instead.
        try {
            val wallpaperManage = WallpaperManager.getInstance(this);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                binding.simpleWidgetBg.setBackgroundResource(DrawableRes.widget_bg_gradient)
            } else {
                binding.rootLayout.background = wallpaperManage.drawable
            }
        } catch (e: Exception) {
            binding.simpleWidgetBg.setBackgroundResource(DrawableRes.widget_bg_gradient)
        }

        // The stored float alpha is truncated for the label and the bar, e.g. 45.7 shows "45%" and
        // sets progress 45.
        binding.alphaPercentage.text = "${settings.backgroundAlpha.toInt()}%"
        binding.alpha.progress = settings.backgroundAlpha.toInt()

        // The initial progress is set before the listener is attached, so it triggers no refresh;
        // this explicit call draws the first preview.
        updateToggleState()
        refreshPreview()

        // Every progress change, whether from the user or not, is written into settings as a float
        // and redrawn; nothing is stored until onSaveClick.
        binding.alpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.alphaPercentage.text = "$progress%"
                settings.backgroundAlpha = progress.toFloat()
                refreshPreview()
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        binding.closeButton.setOnClickListener(::onCloseClick)
        binding.confirm.setOnClickListener(::onSaveClick)
        binding.skinWhite.setOnClickListener(::onSelectSmall)
        binding.skinBlack.setOnClickListener(::onSelectLarge)
        binding.widgetTip.setOnClickListener(::showHelpDialog)
        binding.moveToWidgetSetting.setOnClickListener(::openSettingsPage)
        binding.moveToWidgetSetting.visibility = if(PreferenceHelper.isTidSsoAutoLogin) {View.VISIBLE} else {View.GONE}
    }

    /**
     * Calls clearAppData, then opens the "view/widgetSetting" landing page through an
     * "ACTION_GOTO" interlink intent and closes without setResult, so the host gets the default
     * RESULT_CANCELED.
     */
    private fun openSettingsPage(view: View) {
        clearAppData()
        val uri = buildLandingUri("view/widgetSetting")
        val intent = createInterlinkIntent(baseContext, "ACTION_GOTO", uri.toString())

        startActivity(intent)
        finish()
    }

    /**
     * No setResult here either, so the host receives the default RESULT_CANCELED.
     */
    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onSaveClick(view: View) {
        // The theme is stored per type, not per widget id, so all widgets of this type share the
        // saved JSON.
        val widgetType = widgetType
        val settingsJson: String = Gson().toJson(settings, object: TypeToken<WidgetTheme>(){}.type)
        PreferenceHelper.setWidgetTheme(widgetType, settingsJson)

        // Reload
        val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
        // Redraws every placed instance of the provider, not only widgetId, since all of them read
        // the theme just saved.
        val providerName = ComponentName(this@WidgetConfigureActivity, providerClass)
        val ids = appWidgetManager.getAppWidgetIds(providerName)
        RemainsWidgetManager.updateWidgetUiByData(baseContext, appWidgetManager, ids, providerClass)

        // Carries the configured widget id, with the same action and flags as the early return in
        // onCreate.
        val resultValue = Intent().apply {
            action = "com.skp.widget.ACTION_WIDGET_UPDATE_VIEW"
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
        }
        setResult(RESULT_OK, resultValue)
        finish()
    }

    /**
     * skinWhite maps to mode 1 and skinBlack, below, to mode 0, which isZeroOpacity treats as the
     * zero case.
     */
    private fun onSelectSmall(view: View) {
        onModeSelected(1)
    }

    private fun onSelectLarge(view: View) {
        onModeSelected(0)
    }
    /**
     * Updates settings first, because both the toggle state and the preview read skinType.
     */
    private val onModeSelected: (Int) -> Unit = { mode ->
        settings?.skinType = mode
        updateToggleState()
        refreshPreview()
    }
    /**
     * The message uses non-breaking spaces, so the line is not broken at those spaces.
     */
    private fun showHelpDialog(view: View) {
        val dialog = TextDialog(this)

        dialog.setTitleText("위젯 기능 설정 안내")
        dialog.setMessageText("위젯에\u00a0노출되는\u00a0회선\u00a0및\u00a0노출항목을\u00a0선택할\u00a0수\u00a0있습니다.")
        dialog.show()
    }

    /**
     * For supported layouts the widget id goes back with RESULT_OK at once and no layout is
     * inflated; only the else branch sets binding, sends a log event and calls init.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(supported) {
            val resultValue = Intent().apply {
                action = "com.skp.widget.ACTION_WIDGET_UPDATE_VIEW"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
            }
            setResult(RESULT_OK, resultValue)
            finish()
        } else {
            binding = WidgetSettingBinding.inflate(layoutInflater).also { setContentView(it.root) }

            Xtractor.SendLog("M000099", "PV")

            init()
        }
    }

    /**
     * Runs once the window has focus and heights are laid out. With 52 dp at 104 px and 60 dp at
     * 120 px: container 1000 and bottom 500 leave 396 px; a 360 px preview needs 480, so the
     * background grows to 584 and the bottom shrinks by the 84 px shortfall to 416, never below 0.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            // Enlarge the preview area when the remaining space is too small for the widget
            val bottomViewRealSpace = 52.dpToPx(baseContext)
            val bottomViewHeight = binding.containerLayout.height - binding.bottomLayout.height - bottomViewRealSpace
            val widgetHeight = binding.simpleWidget.layoutParams.height + 60.dpToPx(baseContext)

            if (bottomViewHeight < widgetHeight) {
                binding.simpleWidgetBg.layoutParams = binding.simpleWidgetBg.layoutParams.apply { height = widgetHeight + bottomViewRealSpace }
                binding.bottomLayout.layoutParams = binding.bottomLayout.layoutParams.apply { height = (binding.bottomLayout.height + bottomViewHeight - widgetHeight).coerceAtLeast(0) }
            }
        }
    }

    /**
     * The objects below are actions passed to applyToViewId, each applied to one view id of the
     * preview; this one hides the view.
     */
    private object HideViewAction : (RemoteViews, Int) -> Unit {
        override fun invoke(v: RemoteViews, viewId: Int) {
            v.setViewVisibility(viewId, View.GONE)
        }
    }

    /**
     * Fixed sample amount for the preview's data limit text.
     */
    private object DataTextAction : (RemoteViews, Int) -> Unit {
        override fun invoke(v: RemoteViews, viewId: Int) {
            v.setTextViewText(viewId, "35.6GB")
        }
    }

    /**
     * Sample call time meaning "1 hour 45 min"; CallLimitTimeAction sets the same text on the side
     * layout.
     */
    private object TimeTextAction : (RemoteViews, Int) -> Unit {
        override fun invoke(v: RemoteViews, viewId: Int) {
            v.setTextViewText(viewId, "1시간 45분")
        }
    }

    /**
     * Sample text meaning "provided by default"; CallLimitDefaultAction repeats it for the side
     * SMS text.
     */
    private object DefaultTextAction : (RemoteViews, Int) -> Unit {
        override fun invoke(v: RemoteViews, viewId: Int) {
            v.setTextViewText(viewId, "기본 제공")
        }
    }

    // 음성콜 잔여량
    private object CallLimitTimeAction : (RemoteViews, Int) -> Unit {
        override fun invoke(v: RemoteViews, viewId: Int) {
            v.setTextViewText(viewId, "1시간 45분")
        }
    }

    private object CallLimitDefaultAction : (RemoteViews, Int) -> Unit {
        override fun invoke(v: RemoteViews, viewId: Int) {
            v.setTextViewText(viewId, "기본 제공")
        }
    }

    /**
     * A determinate bar with max 100 and progress 40, used on myDataProgress; SetProgress70Action
     * sets 70 on familyDataProgress.
     */
    private object SetProgress40Action : (RemoteViews, Int) -> Unit {
        override fun invoke(v: RemoteViews, viewId: Int) {
            v.setProgressBar(viewId, 100, 40, false)
        }
    }

    private object SetProgress70Action : (RemoteViews, Int) -> Unit {
        override fun invoke(v: RemoteViews, viewId: Int) {
            v.setProgressBar(viewId, 100, 70, false)
        }
    }
}
