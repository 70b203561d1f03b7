/*
 * Connects a MainViewModel and a nullable Boolean enabled flag to a view tree of bottom navigation
 * buttons, status panels and onboarding layouts. The constructor locates the views and creates
 * click callbacks, and setVariable and the two setters store the inputs. executeBindings then
 * pushes derived text, visibility, selection and listener state into the views. A bit in
 * mDirtyFlags records each kind of change: one bit for each of the 22 observed LiveData or
 * StateFlow slots, one for the view model, one for enabled and one for a full rebind. The setters
 * and onFieldChange set these bits under the instance lock, and executeBindings takes and clears
 * them in one step. Taps come back as a source id to _internalCallbackOnClick or
 * _internalCallbackOnLongClick, which turn it into a MainViewModel call.
 */
package com.weldano.minit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Silences the unchecked casts in onFieldChange, which narrow a plain Object to LiveData or
 * MutableStateFlow of one element type. The class implements both callback listener interfaces so
 * each ClickCallback and LongClickCallback can be built with this as its target.
 */
@SuppressWarnings("unchecked")
public class MainBottomBindingImpl extends IntroBinding2 implements com.weldano.minit.generated.callback.LongClickCallback.LongClickListener, com.weldano.minit.generated.callback.ClickCallback.ClickListener {

    /**
     * Null, so mapBindings has no included layouts to resolve for this tree.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps view ids to slots in the bindings array for views that mapBindings finds by id; these
     * entries take slots 40 through 66, and every lower slot is filled some other way.
     */
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new android.util.SparseIntArray();
        // Example: the view with id mainWebView goes to bindings[40], which the private
        // constructor casts to CustomWebView and passes to the superclass.
        viewsWithIds.put(com.weldano.minit.MinitViewIds.mainWebView, 40);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.guideline1, 41);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.bottomBackgroundLeftShadow, 42);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.bottomBackgroundCenterShadow, 43);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.bottomBackgroundRightShadow, 44);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.div, 45);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.bottomSheetWebView, 46);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.coverViewShadow, 47);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.coverBackground, 48);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.onlyWiredText, 49);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.onlyWiredText1, 50);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.onlyWiredText2, 51);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.selectedWiredText1, 52);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.selectedWiredText2, 53);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.bottomNavigation, 54);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.bottomBackgroundLeft, 55);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.bottomBackgroundCenter, 56);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.bottomBackgroundRight, 57);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.centerButton, 58);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.myUpArrow, 59);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.myText, 60);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.toolTipView, 61);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.aiView, 62);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.nudgeViewGroup, 63);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.nudgeLayout, 64);
        viewsWithIds.put(com.weldano.minit.MinitViewIds.nudgeIcon, 65);
        // introView takes the highest slot, 66, which is why the public constructor asks
        // mapBindings for an array of 67 entries.
        viewsWithIds.put(com.weldano.minit.MinitViewIds.introView, 66);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * These containers are read from slots 19 to 28 and are not passed to the superclass.
     * executeBindings uses each one for either a visibility change or a click listener.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutBottomLeft;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutBottomCenter;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutBottomRight;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutNudge;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutTooltip;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutAi;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutCover;
    /**
     * Button read from bindings[39]; here it only carries the click listener with source id 18,
     * which calls onAINudgeClose.
     */
    @NonNull
    private final android.widget.Button mboundView39;
    // listeners
    @Nullable
    private final android.view.View.OnLongClickListener nextButtonLongClickListener;
    /**
     * Every listener below is created once in the constructor with a fixed source id and is never
     * reassigned; executeBindings only attaches them to views.
     */
    @Nullable
    private final android.view.View.OnClickListener actionButtonClickListener;
    @Nullable
    private final android.view.View.OnClickListener layoutCoverClickListener;
    @Nullable
    private final android.view.View.OnClickListener doneButtonClickListener;
    @Nullable
    private final android.view.View.OnClickListener layoutTooltipClickListener;
    @Nullable
    private final android.view.View.OnClickListener nextButtonClickListener;
    /**
     * Source id 7. Ids 6, 8 and 9 run the same handler, which passes getRegisterLineUrl to
     * onUrlClicked.
     */
    @Nullable
    private final android.view.View.OnClickListener layoutBottomCenterClickListener;
    @Nullable
    private final android.view.View.OnClickListener startButtonClickListener;
    @Nullable
    private final android.view.View.OnClickListener retryButtonClickListener;
    /**
     * Source id 10, which calls onSkipLayoutClicked. skipLayout is only VISIBLE while pageLanguage
     * holds true, so the tap can only happen in that state.
     */
    @Nullable
    private final android.view.View.OnClickListener skipLayoutClickListener;
    @Nullable
    private final android.view.View.OnClickListener footerLayoutClickListener;
    @Nullable
    private final android.view.View.OnClickListener pageTwoLayoutClickListener;
    /**
     * Source id 6. Unlike the other click listeners, this one is attached in the
     * isBottomLayoutClickable block together with that flag, not in the full-rebind block.
     */
    @Nullable
    private final android.view.View.OnClickListener bottomLayoutClickListener;
    @Nullable
    private final android.view.View.OnClickListener tabLayoutClickListener;
    @Nullable
    private final android.view.View.OnClickListener extraLayoutClickListener;
    @Nullable
    private final android.view.View.OnClickListener webLayoutClickListener;
    /**
     * Source id 18, the only listener that calls onAINudgeClose.
     */
    @Nullable
    private final android.view.View.OnClickListener mboundView39ClickListener;
    @Nullable
    private final android.view.View.OnClickListener headerLayoutClickListener;

    /**
     * mapBindings fills a 67-slot array with the views under root, using viewsWithIds to place
     * slots 40 to 66. The private constructor then reads views from fixed slots of that array.
     */
    public MainBottomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 67, includedLayouts, viewsWithIds));
    }
    /**
     * Passes 22 to the superclass as the number of observable slots, which matches localFieldId 0
     * through 21 in onFieldChange. The superclass receives its views by casting fixed slots of
     * bindings, and a view of another type at one of those slots throws ClassCastException here.
     */
    private MainBottomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 22
            , (android.widget.Button) bindings[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[62]
            , (android.widget.ImageView) bindings[56]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.ImageView) bindings[44]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[54]
            , (android.widget.TextView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.weldano.minit.webview.CustomWebView) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[58]
            , (android.view.View) bindings[48]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.view.View) bindings[47]
            , (android.view.View) bindings[45]
            , (androidx.constraintlayout.widget.Guideline) bindings[41]
            , (com.weldano.minit.scene.common.view.ImageTextButton) bindings[30]
            , (com.weldano.minit.scene.main.IntroView) bindings[66]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (com.weldano.minit.webview.CustomWebView) bindings[40]
            , (com.weldano.minit.scene.common.view.ImageTextButton) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (com.weldano.minit.scene.common.view.ImageTextButton) bindings[32]
            , (android.widget.TextView) bindings[60]
            , (android.widget.ImageView) bindings[59]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[65]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[64]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[63]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[53]
            , (com.weldano.minit.scene.common.view.ImageTextButton) bindings[31]
            , (com.airbnb.lottie.LottieAnimationView) bindings[61]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[37]
            );
        // Clears the tag on each listed view once the bindings array has been used to locate the
        // views.
        this.actionButton.setTag(null);
        this.contentLayout.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.headerLayout.setTag(null);
        this.titleText.setTag(null);
        this.footerLayout.setTag(null);
        this.descriptionText.setTag(null);
        this.versionText.setTag(null);
        this.pageOneLayout.setTag(null);
        this.pageTwoLayout.setTag(null);
        this.webLayout.setTag(null);
        this.noticeText.setTag(null);
        this.slideLayout.setTag(null);
        this.startButton.setTag(null);
        this.imageView.setTag(null);
        this.subtitleText.setTag(null);
        this.bottomLayout.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.divider.setTag(null);
        this.tabLayout.setTag(null);
        // rootLayout comes from slot 0; apart from clearing its tag, this class does nothing else
        // with it.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.layoutBottomLeft = (androidx.constraintlayout.widget.ConstraintLayout) bindings[19];
        this.layoutBottomLeft.setTag(null);
        this.layoutBottomCenter = (androidx.constraintlayout.widget.ConstraintLayout) bindings[21];
        this.layoutBottomCenter.setTag(null);
        this.layoutBottomRight = (androidx.constraintlayout.widget.ConstraintLayout) bindings[23];
        this.layoutBottomRight.setTag(null);
        this.layoutNudge = (androidx.constraintlayout.widget.ConstraintLayout) bindings[25];
        this.layoutNudge.setTag(null);
        this.layoutTooltip = (androidx.constraintlayout.widget.ConstraintLayout) bindings[26];
        this.layoutTooltip.setTag(null);
        this.layoutAi = (androidx.constraintlayout.widget.ConstraintLayout) bindings[27];
        this.layoutAi.setTag(null);
        this.layoutCover = (androidx.constraintlayout.widget.ConstraintLayout) bindings[28];
        this.layoutCover.setTag(null);
        this.mboundView39 = (android.widget.Button) bindings[39];
        this.mboundView39.setTag(null);
        this.nextButton.setTag(null);
        this.skipLayout.setTag(null);
        this.doneButton.setTag(null);
        this.fourthText.setTag(null);
        this.fifthText.setTag(null);
        this.pagerLayout.setTag(null);
        this.extraLayout.setTag(null);
        this.retryButton.setTag(null);
        this.captionText.setTag(null);
        this.hintText.setTag(null);
        // Attaches this binding to the root view after the views have been read and their tags
        // cleared.
        setRootTag(root);
        // listeners
        nextButtonLongClickListener = new com.weldano.minit.generated.callback.LongClickCallback(this, 15);
        actionButtonClickListener = new com.weldano.minit.generated.callback.ClickCallback(this, 16);
        layoutCoverClickListener = new com.weldano.minit.generated.callback.ClickCallback(this, 9);
        doneButtonClickListener = new com.weldano.minit.generated.callback.ClickCallback(this, 13);
        layoutTooltipClickListener = new com.weldano.minit.generated.callback.ClickCallback(this, 8);
        nextButtonClickListener = new com.weldano.minit.generated.callback.ClickCallback(this, 14);
        layoutBottomCenterClickListener = new com.weldano.minit.generated.callback.ClickCallback(this, 7);
        startButtonClickListener = new com.weldano.minit.generated.callback.ClickCallback(this, 11);
        retryButtonClickListener = new com.weldano.minit.generated.callback.ClickCallback(this, 12);
        skipLayoutClickListener = new com.weldano.minit.generated.callback.ClickCallback(this, 10);
        footerLayoutClickListener = new com.weldano.minit.generated.callback.ClickCallback(this, 2);
        pageTwoLayoutClickListener = new com.weldano.minit.generated.callback.ClickCallback(this, 1);
        bottomLayoutClickListener = new com.weldano.minit.generated.callback.ClickCallback(this, 6);
        tabLayoutClickListener = new com.weldano.minit.generated.callback.ClickCallback(this, 5);
        extraLayoutClickListener = new com.weldano.minit.generated.callback.ClickCallback(this, 17);
        webLayoutClickListener = new com.weldano.minit.generated.callback.ClickCallback(this, 4);
        mboundView39ClickListener = new com.weldano.minit.generated.callback.ClickCallback(this, 18);
        headerLayoutClickListener = new com.weldano.minit.generated.callback.ClickCallback(this, 3);
        // Called last so the first executeBindings pass finds every listener already created. It
        // sets only the full-rebind bit 0x1000000, and every mask tested in executeBindings
        // contains that bit.
        invalidateAll();
    }

    /**
     * Assigns the flags rather than OR-ing them: bit 0x1000000 on its own already makes every
     * block in executeBindings run, so other pending bits add nothing. mDirtyFlags2 is zeroed
     * alongside it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000000L;
                mDirtyFlags2 = 0x0L;
        }
        requestRebind();
    }

    /**
     * Returns true when either flag word is nonzero, checked under the same lock the setters and
     * change handlers use to write those words.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags2 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 3 routes to setViewModel and id 1 routes to setEnabled. Any other id returns false,
     * telling the caller this layout does not use that variable. A value of the wrong type for id
     * 1 or 3 throws ClassCastException from the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((com.weldano.minit.scene.main.MainViewModel) variable);
        }
        else if (1 == variableId) {
            setEnabled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is stored before the dirty bit is set, so a pass that sees bit 0x800000 also reads
     * the new value. That bit appears only in masks 0x17fffff-excluded 0x1800000, so a change here
     * rebinds just the nextButton long-click listener.
     */
    @Override
    public void setEnabled(@Nullable java.lang.Boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x800000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Bit 0x400000 is part of every per-slot mask in executeBindings. A new view model, or null,
     * therefore rereads all 22 properties and re-registers each slot; with null, each slot is
     * registered with null and each derived value keeps its default.
     */
    @Override
    public void setViewModel(@Nullable com.weldano.minit.scene.main.MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400000L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData or StateFlow in slot localFieldId changes, and routes the
     * change to that slot's handler. A slot number outside 0 to 21 returns false and sets no bit.
     * A true result tells the base class that another binding pass is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoggedIn((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsUserRegistered((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelPageLanguage((kotlinx.coroutines.flow.MutableStateFlow<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelLineText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelButtonText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelTermsText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelPinLockFailCount((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelLineStatus((kotlinx.coroutines.flow.MutableStateFlow<com.weldano.minit.scene.main.etc.RightTextType>) object, fieldId);
            case 8 :
                return onChangeViewModelIsAiRunning((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelQuickTitle6((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelQuickDesc5((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewModelRetryTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewModelNextTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeViewModelQuickTitle5((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeViewModelFirstText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeViewModelIsBottomLayoutClickable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 16 :
                return onChangeViewModelSsoEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 17 :
                return onChangeViewModelCaptionText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 18 :
                return onChangeViewModelSelectMenu((kotlinx.coroutines.flow.MutableStateFlow<com.weldano.minit.scene.main.etc.MainTab>) object, fieldId);
            case 19 :
                return onChangeViewModelImageDesc((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 20 :
                return onChangeViewModelOfficialUrlTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 21 :
                return onChangeViewModelQuickDesc6((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 sets bit 0x1. Each handler below follows the same rule: slot n sets bit 1 shifted
     * left by n, so slot 21 sets 0x200000. Only fieldId 0 counts as a change; any other id returns
     * false and leaves the flags untouched.
     */
    private boolean onChangeViewModelIsLoggedIn(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoggedIn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, bit 0x2; this reruns the block that sets the bottom sheet peek height and the
     * slideLayout visibility.
     */
    private boolean onChangeViewModelIsUserRegistered(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsUserRegistered, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4; this reruns every language-dependent string and the visibility of
     * skipLayout, doneButton and retryButton.
     */
    private boolean onChangeViewModelPageLanguage(kotlinx.coroutines.flow.MutableStateFlow<java.lang.Boolean> ViewModelPageLanguage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLineText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLineText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonText(androidx.lifecycle.LiveData<java.lang.String> ViewModelButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTermsText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTermsText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPinLockFailCount(androidx.lifecycle.LiveData<java.lang.String> ViewModelPinLockFailCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, bit 0x80; this reruns the six-way status block, which sets the firstText style and
     * the visibility of six containers and the divider.
     */
    private boolean onChangeViewModelLineStatus(kotlinx.coroutines.flow.MutableStateFlow<com.weldano.minit.scene.main.etc.RightTextType> ViewModelLineStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAiRunning(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsAiRunning, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelQuickTitle6(androidx.lifecycle.LiveData<java.lang.String> ViewModelQuickTitle6, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelQuickDesc5(androidx.lifecycle.LiveData<java.lang.String> ViewModelQuickDesc5, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRetryTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelRetryTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNextTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelNextTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelQuickTitle5(androidx.lifecycle.LiveData<java.lang.String> ViewModelQuickTitle5, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFirstText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFirstText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15, bit 0x8000; this reattaches the bottomLayout listener with the new clickable flag.
     */
    private boolean onChangeViewModelIsBottomLayoutClickable(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsBottomLayoutClickable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSsoEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSsoEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCaptionText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCaptionText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18, bit 0x40000; this reruns the block that marks which of the four tab buttons is
     * selected.
     */
    private boolean onChangeViewModelSelectMenu(kotlinx.coroutines.flow.MutableStateFlow<com.weldano.minit.scene.main.etc.MainTab> ViewModelSelectMenu, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImageDesc(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelImageDesc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOfficialUrlTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelOfficialUrlTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 21, bit 0x200000, the highest slot bit; the next two bits, 0x400000 and 0x800000,
     * belong to the view model and enabled setters.
     */
    private boolean onChangeViewModelQuickDesc6(androidx.lifecycle.LiveData<java.lang.String> ViewModelQuickDesc6, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each block tests a mask made of one slot bit, the view model bit 0x400000 and the
     * full-rebind bit 0x1000000. A block rereads its property only when that property, the view
     * model or everything is dirty. Values are first computed into locals, then written to views
     * in a second phase whose blocks test the same masks. Because of that, a value is never
     * written from a default without also having been computed.
     */
    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step. A change that arrives during the
        // pass sets a fresh bit and requests another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            mDirtyFlags2 = 0;
        }
        // Read once so the whole pass works with a single view model and a single enabled value,
        // even if a setter runs concurrently.
        com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
        java.lang.Boolean enabled = mEnabled;
        // These defaults apply when there is no view model, no LiveData or no value; for example,
        // a missing text stays null and null is what gets passed to setText.
        java.lang.String viewModelLineTextGetValue = null;
        java.lang.String viewModelButtonTextGetValue = null;
        java.lang.String viewModelTermsTextGetValue = null;
        java.lang.String viewModelPinLockFailCountGetValue = null;
        java.lang.String viewModelQuickTitle6GetValue = null;
        java.lang.String viewModelQuickDesc5GetValue = null;
        java.lang.String viewModelRetryTitleGetValue = null;
        java.lang.String viewModelNextTitleGetValue = null;
        java.lang.String viewModelQuickTitle5GetValue = null;
        java.lang.String viewModelFirstTextGetValue = null;
        java.lang.String viewModelCaptionTextGetValue = null;
        java.lang.String viewModelImageDescGetValue = null;
        java.lang.String viewModelOfficialUrlTitleGetValue = null;
        java.lang.String viewModelQuickDesc6GetValue = null;
        java.lang.String bottomJoinText = null;
        java.lang.String bottomJoinDesc = null;
        java.lang.String bottomNotLoginText = null;
        java.lang.String bottomNotLoginDesc = null;
        java.lang.String bottomSimpleLoginText = null;
        java.lang.String bottomSimpleLoginDesc = null;
        java.lang.String bottomRegisterLineText = null;
        java.lang.String bottomNoLinesText = null;
        java.lang.String bottomNoRegisteredLineText = null;
        java.lang.String lineStatusTextColor = null;
        boolean lineStatusTextBold = false;
        boolean viewModelIsBottomLayoutClickable = false;
        boolean enabledUnboxed = false;
        boolean selectMenuHome = false;
        boolean selectMenuTDirect = false;
        boolean selectMenuBenefitOrMy = false;
        boolean selectMenuMenu = false;
        // Zero is View.VISIBLE, so each visibility default only takes effect if its block runs,
        // and then the block overwrites it.
        int loggedInVisibility = 0;
        int bottomSheetPeekHeight = 0;
        int slideLayoutVisibility = 0;
        int aiRunningVisibility = 0;
        int ssoEnabledVisibility = 0;
        int englishVisibility = 0;
        int koreanVisibility = 0;
        int typeDefaultVisibility = 0;
        int typeNotRegisterLinesVisibility = 0;
        int typeLogoutVisibility = 0;
        int typePpsOnlyWireVisibility = 0;
        int typeNotHaveLinesVisibility = 0;
        int typePpsSelectedWireVisibility = 0;
        int dividerVisibility = 0;

        // 0x17fffff covers every bit except 0x800000, so a pass caused only by setEnabled skips
        // all view model reads and registrations.
        if ((dirtyFlags & 0x17fffffL) != 0) {

            // Example: 0x1400001 is the full-rebind bit 0x1000000 plus the view model bit 0x400000
            // plus slot 0's bit 0x1; any one of the three reruns this block.
            if ((dirtyFlags & 0x1400001L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoggedIn = null;
                if (viewModel != null) {
                    // read viewModel.isLoggedIn()
                    viewModelIsLoggedIn = viewModel.isLoggedIn();
                }

                // Registering on every pass keeps slot 0 pointed at whichever LiveData the current
                // view model returns; with no view model, null is registered.
                updateLiveDataRegistration(0, viewModelIsLoggedIn);

                // safeUnbox turns a null LiveData or a null value into false, so an unknown login
                // state hides coordinatorLayout.
                boolean loggedIn = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoggedIn != null ? viewModelIsLoggedIn.getValue() : null);
                if ((dirtyFlags & 0x1400001L) != 0) {
                    if (loggedIn) {
                            dirtyFlags |= 0x1000000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000000000L;
                    }
                }
                    // INVISIBLE rather than GONE, so coordinatorLayout keeps its space in the
                    // layout while hidden.
                    loggedInVisibility = ((loggedIn) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }

            if ((dirtyFlags & 0x1400002L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsUserRegistered = null;
                if (viewModel != null) {
                    // read viewModel.isUserRegistered()
                    viewModelIsUserRegistered = viewModel.isUserRegistered();
                }

                updateLiveDataRegistration(1, viewModelIsUserRegistered);

                boolean userRegistered = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsUserRegistered != null ? viewModelIsUserRegistered.getValue() : null);
                if ((dirtyFlags & 0x1400002L) != 0) {
                    if (userRegistered) {
                            dirtyFlags |= 0x110000000000L;
                    }
                    else {
                            dirtyFlags |= 0x88000000000L;
                    }
                }
                    // Example: a registered user gets 105 passed to setBottomSheetPeekHeight on
                    // pageOneLayout and a VISIBLE slideLayout; otherwise the height is 0 and
                    // slideLayout is GONE, taking no space.
                    bottomSheetPeekHeight = ((userRegistered) ? (105) : (0));
                    slideLayoutVisibility = ((userRegistered) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if ((dirtyFlags & 0x1400004L) != 0) {
                kotlinx.coroutines.flow.MutableStateFlow<java.lang.Boolean> viewModelPageLanguage = null;
                if (viewModel != null) {
                    // read viewModel.getPageLanguage()
                    viewModelPageLanguage = viewModel.getPageLanguage();
                }

                // StateFlow properties use the Ktx registration helper rather than
                // updateLiveDataRegistration, but they report through onFieldChange with slot 2 in
                // the same way.
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelPageLanguage);

                // true selects the English resources
                boolean englishPage = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPageLanguage != null ? viewModelPageLanguage.getValue() : null);
                if ((dirtyFlags & 0x1400004L) != 0) {
                    if (englishPage) {
                            dirtyFlags |= 0x0404040554000000L;
                    }
                    else {
                            dirtyFlags |= 0x82020202AA000000L;
                    }
                }

                    // Each string is loaded from the Resources of the view that will display it,
                    // choosing between an _en resource and the default resource; a missing
                    // resource id throws when getString is called.
                    bottomNotLoginText = this.descriptionText.getResources().getString((englishPage) ? (com.weldano.minit.StringResourceIds.bottom_not_login_en) : (com.weldano.minit.StringResourceIds.bottom_not_login));
                    bottomNotLoginDesc = this.descriptionText.getResources().getString((englishPage) ? (com.weldano.minit.StringResourceIds.bottom_not_login_en_desc) : (com.weldano.minit.StringResourceIds.bottom_not_login_desc));
                    bottomSimpleLoginText = ((englishPage) ? (this.noticeText.getResources().getString(com.weldano.minit.StringResourceIds.bottom_simple_login_en)) : (this.noticeText.getResources().getString(com.weldano.minit.StringResourceIds.bottom_simple_login)));
                    bottomRegisterLineText = ((englishPage) ? (this.versionText.getResources().getString(com.weldano.minit.StringResourceIds.bottom_register_line_en)) : (this.versionText.getResources().getString(com.weldano.minit.StringResourceIds.bottom_register_line)));
                    bottomNoLinesText = ((englishPage) ? (this.fourthText.getResources().getString(com.weldano.minit.StringResourceIds.bottom_no_lines_en)) : (this.fourthText.getResources().getString(com.weldano.minit.StringResourceIds.bottom_no_lines)));
                    bottomSimpleLoginDesc = this.noticeText.getResources().getString((englishPage) ? (com.weldano.minit.StringResourceIds.bottom_simple_login_en_desc) : (com.weldano.minit.StringResourceIds.bottom_simple_login_desc));
                    // skipLayout follows englishVisibility while doneButton and retryButton follow
                    // koreanVisibility. With englishPage true, skipLayout shows and those two
                    // buttons are GONE; with false, the reverse holds.
                    koreanVisibility = ((englishPage) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    englishVisibility = ((englishPage) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    bottomJoinDesc = this.titleText.getResources().getString((englishPage) ? (com.weldano.minit.StringResourceIds.bottom_join_en_desc) : (com.weldano.minit.StringResourceIds.bottom_join_desc));
                    bottomJoinText = ((englishPage) ? (this.titleText.getResources().getString(com.weldano.minit.StringResourceIds.bottom_join_en)) : (this.titleText.getResources().getString(com.weldano.minit.StringResourceIds.bottom_join)));
                    bottomNoRegisteredLineText = this.fifthText.getResources().getString((englishPage) ? (com.weldano.minit.StringResourceIds.bottom_no_registered_line_en) : (com.weldano.minit.StringResourceIds.bottom_no_registered_line));
            }

            if ((dirtyFlags & 0x1400008L) != 0) {
                // Declared as plain LiveData, so the value is cast to String when read; a value of
                // another type would throw ClassCastException there.
                androidx.lifecycle.LiveData viewModelLineText = null;
                if (viewModel != null) {
                    // read viewModel.getLineText()
                    viewModelLineText = viewModel.getLineText();
                }

                updateLiveDataRegistration(3, viewModelLineText);

                if (viewModelLineText != null) {
                    viewModelLineTextGetValue = (java.lang.String) viewModelLineText.getValue();
                }
            }

            if ((dirtyFlags & 0x1400010L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelButtonText = null;
                if (viewModel != null) {
                    // read viewModel.getButtonText()
                    viewModelButtonText = viewModel.getButtonText();
                }

                updateLiveDataRegistration(4, viewModelButtonText);

                if (viewModelButtonText != null) {
                    viewModelButtonTextGetValue = viewModelButtonText.getValue();
                }
            }

            if ((dirtyFlags & 0x1400020L) != 0) {
                androidx.lifecycle.LiveData viewModelTermsText = null;
                if (viewModel != null) {
                    // read viewModel.getTermsText()
                    viewModelTermsText = viewModel.getTermsText();
                }

                updateLiveDataRegistration(5, viewModelTermsText);

                if (viewModelTermsText != null) {
                    viewModelTermsTextGetValue = (java.lang.String) viewModelTermsText.getValue();
                }
            }

            // The value is used only as the content description of retryButton.
            if ((dirtyFlags & 0x1400040L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelPinLockFailCount = null;
                if (viewModel != null) {
                    // read viewModel.getPinLockFailCount()
                    viewModelPinLockFailCount = viewModel.getPinLockFailCount();
                }

                updateLiveDataRegistration(6, viewModelPinLockFailCount);

                if (viewModelPinLockFailCount != null) {
                    viewModelPinLockFailCountGetValue = viewModelPinLockFailCount.getValue();
                }
            }

            if ((dirtyFlags & 0x1400080L) != 0) {
                kotlinx.coroutines.flow.MutableStateFlow<com.weldano.minit.scene.main.etc.RightTextType> viewModelLineStatus = null;
                if (viewModel != null) {
                    // read viewModel.getLineStatus()
                    viewModelLineStatus = viewModel.getLineStatus();
                }

                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 7, viewModelLineStatus);

                // Stays null when there is no view model, no flow or a null state. In that case
                // all six comparisons below are false, so all six containers become GONE.
                com.weldano.minit.scene.main.etc.RightTextType viewModelLineStatusGetValue = null;
                if (viewModelLineStatus != null) {
                    viewModelLineStatusGetValue = viewModelLineStatus.getValue();
                }

                    // Compared by identity against each RightTextType constant. A value matches at
                    // most one constant, so at most one of the six containers becomes VISIBLE.
                    // Example: TYPE_3_NOT_HAVE_LINES makes only layoutBottomRight VISIBLE, and
                    // TYPE_0_LOGOUT makes only pagerLayout VISIBLE.
                    boolean typeDefault = (viewModelLineStatusGetValue) == (com.weldano.minit.scene.main.etc.RightTextType.TYPE_1_DEFAULT);
                    boolean typeNotRegisterLines = (viewModelLineStatusGetValue) == (com.weldano.minit.scene.main.etc.RightTextType.TYPE_2_NOT_REGISTER_LINES);
                    boolean typeLogout = (viewModelLineStatusGetValue) == (com.weldano.minit.scene.main.etc.RightTextType.TYPE_0_LOGOUT);
                    boolean typePpsOnlyWire = (viewModelLineStatusGetValue) == (com.weldano.minit.scene.main.etc.RightTextType.TYPE_4_PPS_ONLY_WIRE);
                    boolean typeNotHaveLines = (viewModelLineStatusGetValue) == (com.weldano.minit.scene.main.etc.RightTextType.TYPE_3_NOT_HAVE_LINES);
                    boolean typePpsSelectedWire = (viewModelLineStatusGetValue) == (com.weldano.minit.scene.main.etc.RightTextType.TYPE_5_PPS_SELECTED_WIRE);
                if ((dirtyFlags & 0x1400080L) != 0) {
                    if (typeDefault) {
                            dirtyFlags |= 0x4000000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000000000L;
                    }
                }
                if ((dirtyFlags & 0x1400080L) != 0) {
                    if (typeNotRegisterLines) {
                            dirtyFlags |= 0x100000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000000L;
                    }
                }
                if ((dirtyFlags & 0x1400080L) != 0) {
                    if (typeLogout) {
                            dirtyFlags |= 0x400000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000000L;
                    }
                }
                if ((dirtyFlags & 0x1400080L) != 0) {
                    if (typePpsOnlyWire) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }
                if ((dirtyFlags & 0x1400080L) != 0) {
                    if (typeNotHaveLines) {
                            dirtyFlags |= 0x40000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000000L;
                    }
                }
                if ((dirtyFlags & 0x1400080L) != 0) {
                    if (typePpsSelectedWire) {
                            dirtyFlags |= 0x10000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000000L;
                    }
                }

                // Stays false with a null status, which leaves the divider GONE.
                boolean lineStatusDividerVisible = false;
                if (viewModelLineStatusGetValue != null) {
                    // The text colour, the bold flag and whether the divider shows all come from
                    // the RightTextType value itself; with a null status they stay null, false and
                    // hidden.
                    lineStatusTextColor = viewModelLineStatusGetValue.getRightHighlightTextColor();
                    lineStatusTextBold = viewModelLineStatusGetValue.isRightHighlightTextBold();
                    lineStatusDividerVisible = viewModelLineStatusGetValue.isVisibleRightTextLine();
                }
                if ((dirtyFlags & 0x1400080L) != 0) {
                    if (lineStatusDividerVisible) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }

                    typeDefaultVisibility = ((typeDefault) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    typeNotRegisterLinesVisibility = ((typeNotRegisterLines) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    typeLogoutVisibility = ((typeLogout) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    typePpsOnlyWireVisibility = ((typePpsOnlyWire) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    typeNotHaveLinesVisibility = ((typeNotHaveLines) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    typePpsSelectedWireVisibility = ((typePpsSelectedWire) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    dividerVisibility = ((lineStatusDividerVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if ((dirtyFlags & 0x1400100L) != 0) {
                // Drives only contentLayout, which is VISIBLE while the value is true and GONE
                // when the value is false or null.
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsAiRunning = null;
                if (viewModel != null) {
                    // read viewModel.isAiRunning()
                    viewModelIsAiRunning = viewModel.isAiRunning();
                }

                updateLiveDataRegistration(8, viewModelIsAiRunning);

                    aiRunningVisibility = ((androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsAiRunning != null ? viewModelIsAiRunning.getValue() : null)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if ((dirtyFlags & 0x1400200L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelQuickTitle6 = null;
                if (viewModel != null) {
                    // read viewModel.getQuickTitle6()
                    viewModelQuickTitle6 = viewModel.getQuickTitle6();
                }

                updateLiveDataRegistration(9, viewModelQuickTitle6);

                if (viewModelQuickTitle6 != null) {
                    viewModelQuickTitle6GetValue = viewModelQuickTitle6.getValue();
                }
            }

            if ((dirtyFlags & 0x1400400L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelQuickDesc5 = null;
                if (viewModel != null) {
                    // read viewModel.getQuickDesc5()
                    viewModelQuickDesc5 = viewModel.getQuickDesc5();
                }

                updateLiveDataRegistration(10, viewModelQuickDesc5);

                if (viewModelQuickDesc5 != null) {
                    viewModelQuickDesc5GetValue = viewModelQuickDesc5.getValue();
                }
            }

            if ((dirtyFlags & 0x1400800L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelRetryTitle = null;
                if (viewModel != null) {
                    // read viewModel.getRetryTitle()
                    viewModelRetryTitle = viewModel.getRetryTitle();
                }

                updateLiveDataRegistration(11, viewModelRetryTitle);

                if (viewModelRetryTitle != null) {
                    viewModelRetryTitleGetValue = viewModelRetryTitle.getValue();
                }
            }

            if ((dirtyFlags & 0x1401000L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelNextTitle = null;
                if (viewModel != null) {
                    // read viewModel.getNextTitle()
                    viewModelNextTitle = viewModel.getNextTitle();
                }

                updateLiveDataRegistration(12, viewModelNextTitle);

                if (viewModelNextTitle != null) {
                    viewModelNextTitleGetValue = viewModelNextTitle.getValue();
                }
            }

            if ((dirtyFlags & 0x1402000L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelQuickTitle5 = null;
                if (viewModel != null) {
                    // read viewModel.getQuickTitle5()
                    viewModelQuickTitle5 = viewModel.getQuickTitle5();
                }

                updateLiveDataRegistration(13, viewModelQuickTitle5);

                if (viewModelQuickTitle5 != null) {
                    viewModelQuickTitle5GetValue = viewModelQuickTitle5.getValue();
                }
            }

            if ((dirtyFlags & 0x1404000L) != 0) {
                androidx.lifecycle.LiveData viewModelFirstText = null;
                if (viewModel != null) {
                    // read viewModel.getFirstText()
                    viewModelFirstText = viewModel.getFirstText();
                }

                updateLiveDataRegistration(14, viewModelFirstText);

                if (viewModelFirstText != null) {
                    viewModelFirstTextGetValue = (java.lang.String) viewModelFirstText.getValue();
                }
            }

            if ((dirtyFlags & 0x1408000L) != 0) {
                // Feeds the clickable flag used for bottomLayout; a null LiveData or a null value
                // gives false.
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelBottomLayoutClickable = null;
                if (viewModel != null) {
                    // read viewModel.isBottomLayoutClickable()
                    viewModelBottomLayoutClickable = viewModel.isBottomLayoutClickable();
                }

                updateLiveDataRegistration(15, viewModelBottomLayoutClickable);

                    viewModelIsBottomLayoutClickable = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBottomLayoutClickable != null ? viewModelBottomLayoutClickable.getValue() : null);
            }

            if ((dirtyFlags & 0x1410000L) != 0) {
                // Drives only imageView, which is VISIBLE while the value is true and GONE
                // otherwise.
                androidx.lifecycle.LiveData viewModelSsoEnabled = null;
                if (viewModel != null) {
                    // read viewModel.getSsoEnabled()
                    viewModelSsoEnabled = viewModel.getSsoEnabled();
                }

                updateLiveDataRegistration(16, viewModelSsoEnabled);

                boolean ssoEnabled = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSsoEnabled != null ? (java.lang.Boolean) viewModelSsoEnabled.getValue() : null);
                if ((dirtyFlags & 0x1410000L) != 0) {
                    if (ssoEnabled) {
                            dirtyFlags |= 0x1000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000000L;
                    }
                }
                    ssoEnabledVisibility = ((ssoEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if ((dirtyFlags & 0x1420000L) != 0) {
                androidx.lifecycle.LiveData viewModelCaptionText = null;
                if (viewModel != null) {
                    // read viewModel.getCaptionText()
                    viewModelCaptionText = viewModel.getCaptionText();
                }

                updateLiveDataRegistration(17, viewModelCaptionText);

                if (viewModelCaptionText != null) {
                    viewModelCaptionTextGetValue = (java.lang.String) viewModelCaptionText.getValue();
                }
            }

            if ((dirtyFlags & 0x1440000L) != 0) {
                kotlinx.coroutines.flow.MutableStateFlow<com.weldano.minit.scene.main.etc.MainTab> viewModelSelectMenu = null;
                if (viewModel != null) {
                    // read viewModel.getSelectMenu()
                    viewModelSelectMenu = viewModel.getSelectMenu();
                }

                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 18, viewModelSelectMenu);

                // Stays null with no view model or no flow, and then none of the four buttons is
                // selected.
                com.weldano.minit.scene.main.etc.MainTab viewModelSelectMenuGetValue = null;
                if (viewModelSelectMenu != null) {
                    viewModelSelectMenuGetValue = viewModelSelectMenu.getValue();
                }

                    // Each button is selected only while selectMenu holds its tab: HOME selects
                    // startButton, MENU selects nextButton, BENEFIT_OR_MY selects doneButton and
                    // T_DIRECT selects retryButton. These pairs match the tab each button's own
                    // click passes to selectMenu.
                    selectMenuBenefitOrMy = (viewModelSelectMenuGetValue) == (com.weldano.minit.scene.main.etc.MainTab.BENEFIT_OR_MY);
                    selectMenuTDirect = (viewModelSelectMenuGetValue) == (com.weldano.minit.scene.main.etc.MainTab.T_DIRECT);
                    selectMenuMenu = (viewModelSelectMenuGetValue) == (com.weldano.minit.scene.main.etc.MainTab.MENU);
                    selectMenuHome = (viewModelSelectMenuGetValue) == (com.weldano.minit.scene.main.etc.MainTab.HOME);
            }

            if ((dirtyFlags & 0x1480000L) != 0) {
                androidx.lifecycle.LiveData viewModelImageDesc = null;
                if (viewModel != null) {
                    // read viewModel.getImageDesc()
                    viewModelImageDesc = viewModel.getImageDesc();
                }

                updateLiveDataRegistration(19, viewModelImageDesc);

                if (viewModelImageDesc != null) {
                    viewModelImageDescGetValue = (java.lang.String) viewModelImageDesc.getValue();
                }
            }

            if ((dirtyFlags & 0x1500000L) != 0) {
                androidx.lifecycle.LiveData viewModelOfficialUrlTitle = null;
                if (viewModel != null) {
                    // read viewModel.getOfficialUrlTitle()
                    viewModelOfficialUrlTitle = viewModel.getOfficialUrlTitle();
                }

                updateLiveDataRegistration(20, viewModelOfficialUrlTitle);

                if (viewModelOfficialUrlTitle != null) {
                    viewModelOfficialUrlTitleGetValue = (java.lang.String) viewModelOfficialUrlTitle.getValue();
                }
            }

            if ((dirtyFlags & 0x1600000L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelQuickDesc6 = null;
                if (viewModel != null) {
                    // read viewModel.getQuickDesc6()
                    viewModelQuickDesc6 = viewModel.getQuickDesc6();
                }

                updateLiveDataRegistration(21, viewModelQuickDesc6);

                if (viewModelQuickDesc6 != null) {
                    viewModelQuickDesc6GetValue = viewModelQuickDesc6.getValue();
                }
            }
        }
        // Tested separately from the view model block because bit 0x800000 lies outside 0x17fffff;
        // a null enabled unboxes to false.
        if ((dirtyFlags & 0x1800000L) != 0) {
            enabledUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(enabled);
        }
        // Only the full-rebind bit reaches this block, and these listeners never change, so
        // attaching them once on the first pass is enough. The bottomLayout click and nextButton
        // long click are attached elsewhere because they depend on a flag.
        if ((dirtyFlags & 0x1000000L) != 0) {
            this.actionButton.setOnClickListener(actionButtonClickListener);
            this.headerLayout.setOnClickListener(headerLayoutClickListener);
            this.footerLayout.setOnClickListener(footerLayoutClickListener);
            this.pageTwoLayout.setOnClickListener(pageTwoLayoutClickListener);
            this.webLayout.setOnClickListener(webLayoutClickListener);
            this.startButton.setOnClickListener(startButtonClickListener);
            this.tabLayout.setOnClickListener(tabLayoutClickListener);
            this.layoutBottomCenter.setOnClickListener(layoutBottomCenterClickListener);
            this.layoutTooltip.setOnClickListener(layoutTooltipClickListener);
            this.layoutCover.setOnClickListener(layoutCoverClickListener);
            this.mboundView39.setOnClickListener(mboundView39ClickListener);
            this.nextButton.setOnClickListener(nextButtonClickListener);
            this.skipLayout.setOnClickListener(skipLayoutClickListener);
            this.doneButton.setOnClickListener(doneButtonClickListener);
            this.extraLayout.setOnClickListener(extraLayoutClickListener);
            this.retryButton.setOnClickListener(retryButtonClickListener);
        }
        // contentLayout visibility follows isAiRunning.
        if ((dirtyFlags & 0x1400100L) != 0) {
            this.contentLayout.setVisibility(aiRunningVisibility);
        }
        if ((dirtyFlags & 0x1400001L) != 0) {
            this.coordinatorLayout.setVisibility(loggedInVisibility);
        }
        // Writes every language-dependent value together, because all of them were computed
        // together under the same mask.
        if ((dirtyFlags & 0x1400004L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, bottomJoinText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, bottomNotLoginText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionText, bottomRegisterLineText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noticeText, bottomSimpleLoginText);
            this.skipLayout.setVisibility(englishVisibility);
            this.doneButton.setVisibility(koreanVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fourthText, bottomNoLinesText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fifthText, bottomNoRegisteredLineText);
            this.retryButton.setVisibility(koreanVisibility);
            // setContentDescription exists on View only from API level 4, hence the guard around
            // each content description write.
            if(getBuildSdkInt() >= 4) {
                this.titleText.setContentDescription(bottomJoinDesc);
                this.descriptionText.setContentDescription(bottomNotLoginDesc);
                this.noticeText.setContentDescription(bottomSimpleLoginDesc);
            }
        }
        if ((dirtyFlags & 0x1400002L) != 0) {
            // The peek height goes through the app's setBottomSheetPeekHeight binding adapter
            // rather than a direct view call.
            com.weldano.minit.utils.BindingAdapters.setBottomSheetPeekHeight(this.pageOneLayout, bottomSheetPeekHeight);
            this.slideLayout.setVisibility(slideLayoutVisibility);
        }
        // Calling setSelected on all four buttons in one step means a change of tab clears the
        // previous selection.
        if ((dirtyFlags & 0x1440000L) != 0) {
            this.startButton.setSelected(selectMenuHome);
            this.nextButton.setSelected(selectMenuMenu);
            this.doneButton.setSelected(selectMenuBenefitOrMy);
            this.retryButton.setSelected(selectMenuTDirect);
        }
        if ((dirtyFlags & 0x1402000L) != 0) {
            // startButton's title comes from quickTitle5 and its content description from
            // buttonText, and each updates on its own bit.
            this.startButton.setTextTitle(viewModelQuickTitle5GetValue);
        }
        if ((dirtyFlags & 0x1400010L) != 0) {
            if(getBuildSdkInt() >= 4) {

                this.startButton.setContentDescription(viewModelButtonTextGetValue);
            }
        }
        if ((dirtyFlags & 0x1410000L) != 0) {
            // imageView follows ssoEnabled.
            this.imageView.setVisibility(ssoEnabledVisibility);
        }
        if ((dirtyFlags & 0x1400020L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelTermsTextGetValue);
        }
        if ((dirtyFlags & 0x1408000L) != 0) {
            // The listener is passed together with the clickable flag, so bottomLayout can be made
            // unclickable without removing the listener.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.bottomLayout, bottomLayoutClickListener, viewModelIsBottomLayoutClickable);
        }
        // firstText gets its colour and weight from the status here and its text from the
        // firstText LiveData in a later block; each updates independently of the other.
        if ((dirtyFlags & 0x1400080L) != 0) {
            com.weldano.minit.utils.BindingAdapters.setTextColorHex(this.firstText, lineStatusTextColor);
            com.weldano.minit.utils.BindingAdapters.setTextBold(this.firstText, lineStatusTextBold);
            this.divider.setVisibility(dividerVisibility);
            this.tabLayout.setVisibility(typeDefaultVisibility);
            this.layoutBottomLeft.setVisibility(typeNotRegisterLinesVisibility);
            this.layoutBottomRight.setVisibility(typeNotHaveLinesVisibility);
            this.layoutNudge.setVisibility(typePpsOnlyWireVisibility);
            this.layoutAi.setVisibility(typePpsSelectedWireVisibility);
            // pagerLayout is VISIBLE only for TYPE_0_LOGOUT.
            this.pagerLayout.setVisibility(typeLogoutVisibility);
        }
        if ((dirtyFlags & 0x1404000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, viewModelFirstTextGetValue);
        }
        if ((dirtyFlags & 0x1500000L) != 0) {
            // secondText shows the officialUrlTitle value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, viewModelOfficialUrlTitleGetValue);
        }
        if ((dirtyFlags & 0x1401000L) != 0) {
            // nextButton's title comes from nextTitle and its content description from quickDesc5.
            this.nextButton.setTextTitle(viewModelNextTitleGetValue);
        }
        if ((dirtyFlags & 0x1400400L) != 0) {
            if(getBuildSdkInt() >= 4) {

                this.nextButton.setContentDescription(viewModelQuickDesc5GetValue);
            }
        }
        if ((dirtyFlags & 0x1800000L) != 0) {
            // The long-click listener is passed with enabledUnboxed, so a null or false enabled
            // value turns off long presses on nextButton.
            androidx.databinding.adapters.ViewBindingAdapter.setOnLongClick(this.nextButton, nextButtonLongClickListener, enabledUnboxed);
        }
        if ((dirtyFlags & 0x1400200L) != 0) {
            // doneButton's title comes from quickTitle6 and its content description from
            // quickDesc6.
            this.doneButton.setTextTitle(viewModelQuickTitle6GetValue);
        }
        if ((dirtyFlags & 0x1600000L) != 0) {
            if(getBuildSdkInt() >= 4) {

                this.doneButton.setContentDescription(viewModelQuickDesc6GetValue);
            }
        }
        if ((dirtyFlags & 0x1480000L) != 0) {
            if(getBuildSdkInt() >= 4) {

                // extraLayout's content description comes from imageDesc; its click, id 17, calls
                // onAINudgeClick.
                this.extraLayout.setContentDescription(viewModelImageDescGetValue);
            }
        }
        if ((dirtyFlags & 0x1400800L) != 0) {
            // retryButton's title comes from retryTitle and its content description from
            // pinLockFailCount.
            this.retryButton.setTextTitle(viewModelRetryTitleGetValue);
        }
        if ((dirtyFlags & 0x1400040L) != 0) {
            if(getBuildSdkInt() >= 4) {

                this.retryButton.setContentDescription(viewModelPinLockFailCountGetValue);
            }
        }
        if ((dirtyFlags & 0x1420000L) != 0) {
            // captionText and hintText show captionText and lineText respectively, and each is
            // rewritten only when its own slot or the view model changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.captionText, viewModelCaptionTextGetValue);
        }
        if ((dirtyFlags & 0x1400008L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, viewModelLineTextGetValue);
        }
    }
    // callback impls
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View view) {
        // The result tells Android whether the long press was consumed; without a view model it
        // returns false and the press is left unconsumed.
        com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
        return viewModel != null ? viewModel.checkSampleHtml() : false;
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // Each case reads mViewModel at the moment of the tap and does nothing when it is null; a
        // sourceId with no case is ignored.
        switch(sourceId) {
            // Id 13 belongs to doneButton; ids 11, 12, 13 and 14 each switch to the tab whose
            // selection state executeBindings shows on the same button.
            case 13: {
                com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.selectMenu(com.weldano.minit.scene.main.etc.MainTab.BENEFIT_OR_MY);
                }
                break;
            }
            case 14: {
                com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.selectMenu(com.weldano.minit.scene.main.etc.MainTab.MENU);
                }
                break;
            }
            // Ids 6, 7, 8 and 9, from bottomLayout, layoutBottomCenter, layoutTooltip and
            // layoutCover, all pass getRegisterLineUrl to onUrlClicked; getRegisterLineUrl is read
            // at tap time.
            case 7: {
                com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onUrlClicked(viewModel.getRegisterLineUrl());
                }
                break;
            }
            case 6: {
                com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onUrlClicked(viewModel.getRegisterLineUrl());
                }
                break;
            }
            // Id 5 belongs to tabLayout, which is VISIBLE only for TYPE_1_DEFAULT.
            case 5: {
                com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onTabLayoutClicked();
                }
                break;
            }
            // Id 17 belongs to extraLayout and calls onAINudgeClick; id 18, from mboundView39,
            // calls onAINudgeClose.
            case 17: {
                com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onAINudgeClick();
                }
                break;
            }
            // Id 4 belongs to webLayout.
            case 4: {
                com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onSimpleLoginClicked();
                }
                break;
            }
            case 18: {
                com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onAINudgeClose();
                }
                break;
            }
            // Id 3 belongs to headerLayout.
            case 3: {
                com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onJoinClicked();
                }
                break;
            }
            // Id 16 belongs to actionButton.
            case 16: {
                com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.clickAIButton();
                }
                break;
            }
            // Id 2 belongs to footerLayout; id 1 belongs to pageTwoLayout.
            case 2: {
                com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onTabClicked();
                }
                break;
            }
            case 1: {
                com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onMenuClicked();
                }
                break;
            }
            case 11: {
                com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.selectMenu(com.weldano.minit.scene.main.etc.MainTab.HOME);
                }
                break;
            }
            case 12: {
                com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.selectMenu(com.weldano.minit.scene.main.etc.MainTab.T_DIRECT);
                }
                break;
            }
            // Id 10 belongs to skipLayout.
            case 10: {
                com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onSkipLayoutClicked();
                }
                break;
            }
            case 9: {
                com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onUrlClicked(viewModel.getRegisterLineUrl());
                }
                break;
            }
            case 8: {
                com.weldano.minit.scene.main.MainViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onUrlClicked(viewModel.getRegisterLineUrl());
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Both flag words start as all ones, but field initializers run after super returns and before
     * the constructor body, so the invalidateAll call at the end of the constructor replaces them
     * with 0x1000000 and 0. hasPendingBindings checks this word, and executeBindings and
     * invalidateAll zero it.
     */
    private long mDirtyFlags2 = 0xffffffffffffffffL;
}
