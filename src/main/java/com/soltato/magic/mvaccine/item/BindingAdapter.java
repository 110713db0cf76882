package com.soltato.magic.mvaccine.item;

import kotlin.Metadata;
import kotlin.NoWhenBranchMatchedException;

import com.soltato.magic.mvaccine.PlatformType;

import java.net.MalformedURLException;
import java.net.URL;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000,\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0007J\u0018\u0010\t\u001a\u00020\u00042\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH\u0007\u00a8\u0006\u000e"}, d2 = {"Lcom/soltato/magic/mvaccine/item/BindingAdapter;", "", "()V", "setAppLogo", "", "circleImageView", "Lcom/soltato/magic/mvaccine/item/CircleImageView;", "drawable", "Landroid/graphics/drawable/Drawable;", "setRunningPlatformName", "textView", "Landroid/widget/TextView;", "info", "Lcom/soltato/magic/mvaccine/RunningVaccineInfo;", "app_release"}, k = 1, mv = {1, 1, 15})
public final class BindingAdapter {
    public static final BindingAdapter INSTANCE = new BindingAdapter();
    
    @android.databinding.BindingAdapter(value = "setAppLogo")
    @kotlin.jvm.JvmStatic()
    public static final void setAppLogo(@org.jetbrains.annotations.NotNull()
    com.soltato.magic.mvaccine.item.CircleImageView circleImageView, @org.jetbrains.annotations.Nullable()
    android.graphics.drawable.Drawable drawable) {
        if (drawable != null) {
            circleImageView.setImageDrawable(drawable);
        }
    }
    
    @android.databinding.BindingAdapter(value = "setRunningPlatformName")
    @kotlin.jvm.JvmStatic()
    public static final void setRunningPlatformName(@org.jetbrains.annotations.NotNull()
    android.widget.TextView textView, @org.jetbrains.annotations.NotNull()
    com.soltato.magic.mvaccine.RunningVaccineInfo info) {
        String platformName;
        switch (info.getCalledPlatformType()) {
            case App:
                platformName = info.getAppName();
                break;
            case Web:
                try {
                    platformName = new URL(info.getCalledPlatformId()).getHost();
                } catch (MalformedURLException e) {
                    // propagated unchecked, without wrapping
                    throw sneakyThrow(e);
                }
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        textView.setText(platformName);
    }
    
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    private BindingAdapter() {
        super();
    }
}
