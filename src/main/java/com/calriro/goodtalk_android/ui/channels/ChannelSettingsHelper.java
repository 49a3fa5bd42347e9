/*
 * Reads a channel's settings (mascot, background gradient, notification flags) from the setting
 * lists of a ChannelRealm. It turns stored gradient codes into pairs of color ints and maps them
 * to and from selector drawables. Each lookup scans the whole list without stopping, so when a key
 * repeats, the last entry wins. It also fills a MaterialDialog's grid with the avatar or
 * color-palette adapter, and loads images through Glide cropped to a circle, either into an
 * ImageView or handed to a GlideDrawableListener.
 */
package com.calriro.goodtalk_android.ui.channels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.local.realm.ChannelSettingsRealm;
import com.calriro.goodtalk_android.data.local.realm.UserChannelSettingsRealm;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.selectChannelSettings.MeetingAvatarAdapter;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.selectChannelSettings.MeetingColorPaletteAdapter;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ChannelSettingsHelper {
    public static final String SOAPBOX_IMAGE_SERVICE_URL = "http://images.image-service.example/i/";

    /**
     * Each palette code is two six-digit hex colors joined by a hyphen; the parsing methods below
     * split on that hyphen and put "#" in front of each half.
     */
    private static final String BLUE_ICE = "2DDAF8-2291F8";
    private static final String ORANGE_FIRE = "FF5959-FFA039";
    private static final String PINK_PASSION = "FD4A51-F54EA2";
    private static final String TEAL_BREEZE = "41ADFF-32FFE8";
    private static final String PURPLE_CALM = "8147FC-49A7FF";
    private static final String GREEN_FRESH = "00D7C8-FFDC20";
    private static final String YELLOW_SUNNY = "F2AE28-FFE265";
    private static final String TURQUOISE_OCEAN = "166B79-27C9E5";

    /**
     * Emoji shortcodes offered as channel mascots; index 0 is what getChannelMascot returns when a
     * channel has no mascot setting.
     */
    public static String[] avatars = {
            ":dog:",
            ":cat:",
            ":mouse:",
            ":hamster:",
            ":rabbit:",
            ":fox:",
            ":bear:",
            ":panda_face:",
            ":koala:",
            ":tiger:",
            ":lion_face:",
            ":cow:",
            ":pig:",
            ":frog:",
            ":monkey_face:",
            ":bird:",
            ":wolf:",
            ":chicken:",
            ":penguin:",
            ":owl:",
            ":unicorn:"
    };
    /**
     * Order matters here: index 0 is the fallback gradient, and getGradientColor maps each
     * selector to a fixed index, so reordering or inserting entries changes which code a selector
     * yields.
     */
    public static String[] backgroundGradientColorCodes = {
            BLUE_ICE, ORANGE_FIRE, PINK_PASSION, TEAL_BREEZE, PURPLE_CALM, GREEN_FRESH, YELLOW_SUNNY, TURQUOISE_OCEAN
    };

    /**
     * Returns the "channel-mascot" value, or avatars[0] when none is stored; channel must be
     * non-null because its settings are read without a check.
     */
    public static String getChannelMascot(ChannelRealm channel) {
        String mascot = null;
        // There is no break, so if the key appears more than once the last matching entry is
        // returned.
        for (ChannelSettingsRealm channelSettingsRealm:
                channel.getChannelSettings()) {
            if (channelSettingsRealm.getKey().equals("channel-mascot")) {
                mascot = channelSettingsRealm.getValue();
            }
        }
        if (mascot != null) {
            return mascot;
        }
        return avatars[0];
    }

    /**
     * Multiplies by the display density and truncates toward zero; for example 3 dp at density 1.5
     * gives 4.5, returned as 4.
     */
    public static int dpToPixel(Context context, int sizeDp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (sizeDp * scale);
    }

    public interface GlideDrawableListener {
        void onDrawable(Drawable drawable);
    }

    /**
     * The request is built from the fragment's Context rather than the fragment, so Glide ties it
     * to that context instead of to the fragment itself.
     */
    public static void loadAvatarImage(Fragment fragment, String url, ImageView imageView) {
        loadImage(Glide.with(fragment.getContext()), fragment.getContext(), url, imageView);
    }

    public static void loadAvatarImage(FragmentActivity fragmentActivity, String url, ImageView imageView) {
        loadImage(Glide.with(fragmentActivity), fragmentActivity, url, imageView);
    }

    public static void loadAvatarImage(Context context, String url, ImageView imageView) {
        loadImage(Glide.with(context), context, url, imageView);
    }

    public static void loadAvatarImage(Context context, String url, GlideDrawableListener listener) {
        loadImage(Glide.with(context), context, url, listener);
    }

    /**
     * Fitted, circle-cropped and cross-faded like the ImageView variant but with no size override;
     * only onResourceReady is overridden, so the listener hears only of a successful load.
     */
    private static void loadImage(RequestManager requestManager, final Context context, String url, final GlideDrawableListener listener) {
        requestManager
                .load(url)
                .fitCenter()
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        listener.onDrawable(resource);
                    }
                });
    }

    /**
     * Sizes the request to the view's layout-param width and height, so the ImageView must already
     * have layout params when this runs.
     */
    private static void loadImage(RequestManager requestManager, final Context context, String url, ImageView imageView) {
        requestManager
                .load(url)
                .override(imageView.getLayoutParams().width, imageView.getLayoutParams().height)
                .fitCenter()
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade()
                .into(imageView);
    }

    /**
     * Builds the adapter with the dialog's context, puts it in the dialog's grid and returns it to
     * the caller.
     */
    public static MeetingAvatarAdapter setupAvatarDialog(MaterialDialog dialog, MeetingAvatarAdapter.MeetingAvatarAdapterListener listener) {
        MeetingAvatarAdapter meetingAvatarAdapter = new MeetingAvatarAdapter(listener, dialog.getContext());
        setupDialog(dialog, meetingAvatarAdapter);
        return meetingAvatarAdapter;
    }

    public static MeetingColorPaletteAdapter setupColorPickerDialog(MaterialDialog dialog, MeetingColorPaletteAdapter.MeetingColorPaletteAdapterListener listener) {
        MeetingColorPaletteAdapter meetingColorPaletteAdapter = new MeetingColorPaletteAdapter(listener, dialog.getContext());
        setupDialog(dialog, meetingColorPaletteAdapter);
        return meetingColorPaletteAdapter;
    }

    /**
     * The dialog must have been built with a custom view whose R.id.edit view is a GridView,
     * otherwise the lookup or the cast fails.
     */
    private static void setupDialog(MaterialDialog dialog, BaseAdapter adapter) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // getAttributes returns the same object held in lp, so the animation set here is what
        // setAttributes applies to the window.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogScaleAnimation;
        dialog.getWindow().setAttributes(lp);
        GridView gridView = (GridView) dialog.getCustomView().findViewById(R.id.edit);
        gridView.setAdapter(adapter);
    }

    /**
     * Returns the raw "background-color-gradient" code, such as "2DDAF8-2291F8", or null when
     * channel is null or has no such setting.
     */
    public static String getGradientColorCode(ChannelRealm channel) {
        String color = null;
        if (channel != null) {
            for (ChannelSettingsRealm setting : channel.getChannelSettings()) {
                if (setting.getKey().equals("background-color-gradient")) {
                    color = setting.getValue();
                }
            }
        }
        return color;
    }

    /**
     * Same lookup as getGradientColorCode, but returns a two-element array of color ints, start
     * then end, falling back to backgroundGradientColorCodes[0] when nothing is stored.
     */
    public static int[] getChannelBackground(ChannelRealm channel) {
        String color = null;
        if (channel != null) {
            for (ChannelSettingsRealm setting : channel.getChannelSettings()) {
                if (setting.getKey().equals("background-color-gradient")) {
                    color = setting.getValue();
                }
            }
        }
        String[] hexColors;
        if (color != null) {
            // A stored value must have the form hex-hex: "FF5959-FFA039" splits into "FF5959" and
            // "FFA039", which are parsed as "#FF5959" and "#FFA039". A value with no hyphen leaves
            // no second element, and a half that is not hex makes Color.parseColor throw
            // IllegalArgumentException.
            hexColors = color.split("-");
        } else {
            hexColors = backgroundGradientColorCodes[0].split("-");
        }
        return new int[] { Color.parseColor("#"+ hexColors[0]), Color.parseColor("#"+ hexColors[1]) };
    }

    public static int[] getChannelBackgroundColor(@Nullable String colorCode) {
        String[] hexColors;
        if (colorCode != null) {
            hexColors = colorCode.split("-");
        } else {
            hexColors = backgroundGradientColorCodes[0].split("-");
        }
        return new int[] { Color.parseColor("#"+ hexColors[0]), Color.parseColor("#"+ hexColors[1]) };
    }

    /**
     * Any code not in the palette gets the blue ice selector; a null argument throws
     * NullPointerException because the switch is on a String.
     */
    public static int getSelectorResId(String channelBackgroundColorGradient) {
        switch (channelBackgroundColorGradient) {
            case TEAL_BREEZE:
                return R.drawable.teal_breeze_selector;
            case BLUE_ICE:
                return R.drawable.blue_ice_selector;
            case ORANGE_FIRE:
                return R.drawable.orange_fire_selector;
            case PINK_PASSION:
                return R.drawable.pink_passion_selector;
            case PURPLE_CALM:
                return R.drawable.purple_calm_selector;
            case GREEN_FRESH:
                return R.drawable.green_fresh_selector;
            case TURQUOISE_OCEAN:
                return R.drawable.turquoise_ocean_selector;
            case YELLOW_SUNNY:
                return R.drawable.yellow_sunny_selector;
        }
        return R.drawable.blue_ice_selector;
    }

    /**
     * Reverse of getSelectorResId: it returns the palette code at the selector's index in
     * backgroundGradientColorCodes, and index 0 for any other id.
     */
    public static String getGradientColor(int selectorResId) {
        switch (selectorResId) {
            case R.drawable.blue_ice_selector:
                return backgroundGradientColorCodes[0];
            case R.drawable.orange_fire_selector:
                return backgroundGradientColorCodes[1];
            case R.drawable.pink_passion_selector:
                return backgroundGradientColorCodes[2];
            case R.drawable.teal_breeze_selector:
                return backgroundGradientColorCodes[3];
            case R.drawable.purple_calm_selector:
                return backgroundGradientColorCodes[4];
            case R.drawable.green_fresh_selector:
                return backgroundGradientColorCodes[5];
            case R.drawable.yellow_sunny_selector:
                return backgroundGradientColorCodes[6];
            case R.drawable.turquoise_ocean_selector:
                return backgroundGradientColorCodes[7];
        }
        return backgroundGradientColorCodes[0];
    }

    /**
     * Counts as enabled unless the channel's user settings hold settingKey with a false boolean
     * value; a null channel or a missing key gives true.
     */
    public static boolean isNotificationEnabled(ChannelRealm channel, String settingKey) {
        boolean isEnabled = true;
        if (channel != null) {
            for (UserChannelSettingsRealm setting : channel.getUserChannelSettings()) {
                if (setting.getKey().equals(settingKey)) {
                    isEnabled = setting.getBooleanValue();
                }
            }
        }
        return isEnabled;
    }
}
