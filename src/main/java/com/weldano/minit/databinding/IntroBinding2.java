package com.weldano.minit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldano.minit.MinitLayoutIds;
import com.weldano.minit.R;

/**
 * Binding of layout activity_main (the main screen), in the form data binding generates: one field for each view the
 * layout names, the variables viewModel (MainViewModel) and enabled; MainBottomBindingImpl binds them. helpWebView and
 * overlayLayout sit in the layout outside the bound views and are found by id.
 */
public abstract class IntroBinding2 extends ViewDataBinding {
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final android.widget.LinearLayout aiView;
    @NonNull
    public final android.widget.ImageView bottomBackgroundCenter;
    @NonNull
    public final android.widget.ImageView bottomBackgroundCenterShadow;
    @NonNull
    public final android.widget.ImageView bottomBackgroundLeft;
    @NonNull
    public final android.widget.ImageView bottomBackgroundLeftShadow;
    @NonNull
    public final android.widget.ImageView bottomBackgroundRight;
    @NonNull
    public final android.widget.ImageView bottomBackgroundRightShadow;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.LinearLayout footerLayout;
    @NonNull
    public final android.widget.TextView descriptionText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout bottomNavigation;
    @NonNull
    public final android.widget.TextView versionText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout pageOneLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout pageTwoLayout;
    @NonNull
    public final com.weldano.minit.webview.CustomWebView bottomSheetWebView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout webLayout;
    @NonNull
    public final android.widget.TextView noticeText;
    @NonNull
    public final android.view.View centerButton;
    @NonNull
    public final android.view.View coverBackground;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout slideLayout;
    @NonNull
    public final android.view.View coverViewShadow;
    @NonNull
    public final android.view.View div;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline1;
    @NonNull
    public final com.weldano.minit.scene.common.view.ImageTextButton startButton;
    @NonNull
    public final com.weldano.minit.scene.main.IntroView introView;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout bottomLayout;
    @NonNull
    public final android.widget.TextView firstText;
    @NonNull
    public final android.widget.TextView secondText;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout tabLayout;
    @NonNull
    public final com.weldano.minit.webview.CustomWebView mainWebView;
    @NonNull
    public final com.weldano.minit.scene.common.view.ImageTextButton nextButton;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout skipLayout;
    @NonNull
    public final com.weldano.minit.scene.common.view.ImageTextButton doneButton;
    @NonNull
    public final android.widget.TextView myText;
    @NonNull
    public final android.widget.ImageView myUpArrow;
    @NonNull
    public final android.widget.TextView fourthText;
    @NonNull
    public final android.widget.TextView fifthText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout pagerLayout;
    @NonNull
    public final android.widget.ImageView nudgeIcon;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout nudgeLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout extraLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout nudgeViewGroup;
    @NonNull
    public final android.widget.TextView onlyWiredText;
    @NonNull
    public final android.widget.TextView onlyWiredText1;
    @NonNull
    public final android.widget.TextView onlyWiredText2;
    @NonNull
    public final android.widget.TextView selectedWiredText1;
    @NonNull
    public final android.widget.TextView selectedWiredText2;
    @NonNull
    public final com.weldano.minit.scene.common.view.ImageTextButton retryButton;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView toolTipView;
    @NonNull
    public final android.widget.TextView captionText;
    @NonNull
    public final android.widget.TextView hintText;
    @NonNull
    public final com.weldano.minit.webview.CustomWebView helpWebView;
    @NonNull
    public final android.widget.FrameLayout overlayLayout;

    @Nullable
    protected com.weldano.minit.scene.main.MainViewModel mViewModel;
    @Nullable
    protected java.lang.Boolean mEnabled;

    protected IntroBinding2(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            android.widget.Button actionButton,
            androidx.constraintlayout.widget.ConstraintLayout contentLayout,
            android.widget.LinearLayout aiView,
            android.widget.ImageView bottomBackgroundCenter,
            android.widget.ImageView bottomBackgroundCenterShadow,
            android.widget.ImageView bottomBackgroundLeft,
            android.widget.ImageView bottomBackgroundLeftShadow,
            android.widget.ImageView bottomBackgroundRight,
            android.widget.ImageView bottomBackgroundRightShadow,
            androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout,
            androidx.constraintlayout.widget.ConstraintLayout headerLayout,
            android.widget.TextView titleText,
            android.widget.LinearLayout footerLayout,
            android.widget.TextView descriptionText,
            androidx.constraintlayout.widget.ConstraintLayout bottomNavigation,
            android.widget.TextView versionText,
            androidx.constraintlayout.widget.ConstraintLayout pageOneLayout,
            androidx.constraintlayout.widget.ConstraintLayout pageTwoLayout,
            com.weldano.minit.webview.CustomWebView bottomSheetWebView,
            androidx.constraintlayout.widget.ConstraintLayout webLayout,
            android.widget.TextView noticeText,
            android.view.View centerButton,
            android.view.View coverBackground,
            androidx.constraintlayout.widget.ConstraintLayout slideLayout,
            android.view.View coverViewShadow,
            android.view.View div,
            androidx.constraintlayout.widget.Guideline guideline1,
            com.weldano.minit.scene.common.view.ImageTextButton startButton,
            com.weldano.minit.scene.main.IntroView introView,
            android.widget.ImageView imageView,
            android.widget.TextView subtitleText,
            androidx.constraintlayout.widget.ConstraintLayout bottomLayout,
            android.widget.TextView firstText,
            android.widget.TextView secondText,
            android.view.View divider,
            androidx.constraintlayout.widget.ConstraintLayout tabLayout,
            com.weldano.minit.webview.CustomWebView mainWebView,
            com.weldano.minit.scene.common.view.ImageTextButton nextButton,
            androidx.constraintlayout.widget.ConstraintLayout skipLayout,
            com.weldano.minit.scene.common.view.ImageTextButton doneButton,
            android.widget.TextView myText,
            android.widget.ImageView myUpArrow,
            android.widget.TextView fourthText,
            android.widget.TextView fifthText,
            androidx.constraintlayout.widget.ConstraintLayout pagerLayout,
            android.widget.ImageView nudgeIcon,
            androidx.constraintlayout.widget.ConstraintLayout nudgeLayout,
            androidx.constraintlayout.widget.ConstraintLayout extraLayout,
            androidx.constraintlayout.widget.ConstraintLayout nudgeViewGroup,
            android.widget.TextView onlyWiredText,
            android.widget.TextView onlyWiredText1,
            android.widget.TextView onlyWiredText2,
            android.widget.TextView selectedWiredText1,
            android.widget.TextView selectedWiredText2,
            com.weldano.minit.scene.common.view.ImageTextButton retryButton,
            com.airbnb.lottie.LottieAnimationView toolTipView,
            android.widget.TextView captionText,
            android.widget.TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.aiView = aiView;
        this.bottomBackgroundCenter = bottomBackgroundCenter;
        this.bottomBackgroundCenterShadow = bottomBackgroundCenterShadow;
        this.bottomBackgroundLeft = bottomBackgroundLeft;
        this.bottomBackgroundLeftShadow = bottomBackgroundLeftShadow;
        this.bottomBackgroundRight = bottomBackgroundRight;
        this.bottomBackgroundRightShadow = bottomBackgroundRightShadow;
        this.coordinatorLayout = coordinatorLayout;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
        this.descriptionText = descriptionText;
        this.bottomNavigation = bottomNavigation;
        this.versionText = versionText;
        this.pageOneLayout = pageOneLayout;
        this.pageTwoLayout = pageTwoLayout;
        this.bottomSheetWebView = bottomSheetWebView;
        this.webLayout = webLayout;
        this.noticeText = noticeText;
        this.centerButton = centerButton;
        this.coverBackground = coverBackground;
        this.slideLayout = slideLayout;
        this.coverViewShadow = coverViewShadow;
        this.div = div;
        this.guideline1 = guideline1;
        this.startButton = startButton;
        this.introView = introView;
        this.imageView = imageView;
        this.subtitleText = subtitleText;
        this.bottomLayout = bottomLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.divider = divider;
        this.tabLayout = tabLayout;
        this.mainWebView = mainWebView;
        this.nextButton = nextButton;
        this.skipLayout = skipLayout;
        this.doneButton = doneButton;
        this.myText = myText;
        this.myUpArrow = myUpArrow;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.pagerLayout = pagerLayout;
        this.nudgeIcon = nudgeIcon;
        this.nudgeLayout = nudgeLayout;
        this.extraLayout = extraLayout;
        this.nudgeViewGroup = nudgeViewGroup;
        this.onlyWiredText = onlyWiredText;
        this.onlyWiredText1 = onlyWiredText1;
        this.onlyWiredText2 = onlyWiredText2;
        this.selectedWiredText1 = selectedWiredText1;
        this.selectedWiredText2 = selectedWiredText2;
        this.retryButton = retryButton;
        this.toolTipView = toolTipView;
        this.captionText = captionText;
        this.hintText = hintText;
        this.helpWebView = _root.findViewById(R.id.helpWebView);
        this.overlayLayout = _root.findViewById(R.id.overlayLayout);
    }

    public abstract void setViewModel(@Nullable com.weldano.minit.scene.main.MainViewModel viewModel);

    @Nullable
    public com.weldano.minit.scene.main.MainViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setEnabled(@Nullable java.lang.Boolean enabled);

    @Nullable
    public java.lang.Boolean getEnabled() {
        return mEnabled;
    }

    @NonNull
    public static IntroBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IntroBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(MinitLayoutIds.activity_main, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return new MainBottomBindingImpl(null, view);
    }
}
