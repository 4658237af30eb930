/*
 * Turns a channel module's style name into an integer view type, and answers yes/no questions
 * about a module's style. The central lookup is getViewType(module). isHorizionStyle and
 * isNewCardStyle call it and then test its result. The other predicates compare the raw styleName
 * field directly. isEffectStyle gates the lookup using the app version code from CartoonUtil.
 * Everything is static and stateless, so calls can happen in any order.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview;

import android.text.TextUtils;

import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;

public final class ChannelViewTypes {

    /**
     * The result comes in three stages. If the name is empty or isEffectStyle rejects the module,
     * only wf_type "69999" yields 76 and everything else yields -1. Otherwise the switch maps
     * known names, often many names to one type. Unknown names fall through to the wf_type check
     * in the default branch. A null module throws at getStyleName().
     */
    public static int getViewType(ChannelData.ChannelModule module) {
        String styleName = module.getStyleName();
        // isEffectStyle reads the styleName field, whereas the switch uses getStyleName(). For
        // example, on a version code below 710, "new-style156" is rejected here, so it returns -1
        // instead of 12 unless wf_type is "69999".
        if (TextUtils.isEmpty(styleName) || !isEffectStyle(module)) {
            if ("69999".equals(module.wf_type)) {
                return 76;
            }
            return -1;
        }
        // String switches match exactly and are case sensitive. A new style therefore needs its
        // own case, and its number decides how isHorizionStyle and isNewCardStyle classify it.
        switch (styleName) {
            case "new-style-category":
            case "new-style156":
            case "new-style88":
            case "new-style135":
            case "new-style137":
            case "new-style139":
            case "new-style110":
            case "new-style104":
            case "new-style105":
            case "new-style106":
            case "new-style107":
            case "new-style108":
            case "new-style109":
            case "new-style114":
            case "new-style115":
            case "new-style116":
            case "new-style117":
            case "new-style118":
            case "new-style119":
            case "new-style120":
            case "new-style0":
            case "new-style201":
            case "new-style204":
            case "style-data-10002":
            case "new-style244":
            case "new-style245":
            case "style-data-10004":
                // This is the largest group sharing one type. Callers cannot tell these names
                // apart by view type alone.
                return 12;
            case "new-style158":
                return 15;
            case "style_ad227":
                return 72;
            case "new-style161":
            case "new-style162":
            case "new-style87":
            case "new-style157":
            case "new-style89":
            case "new-style136":
            case "new-style140":
            case "new-style192":
            case "new-style97":
            case "new-style98":
            case "new-style99":
            case "style_ad137":
            case "style_ad138":
            case "new-style199":
            case "new-style200":
            case "new-style210":
            case "new-style243":
                return 11;
            case "jarvis-rc-horizon-4":
                return 47;
            case "new-style67":
                return 13;
            case "zdy-style6":
                return 17;
            case "style_ad8":
            case "style_ad112":
            case "style_ad17":
            case "style_ad244":
            case "style_ad52":
            case "style_ad205":
            case "style_ad206":
            case "style_ad222":
                return 10;
            case "style_ad25":
                return 20;
            case "style_ad300":
                // This value lies inside the 1694008 to 1694016 range that isNewCardStyle treats
                // as new-card types. Values added to that range change that predicate too.
                return 1694015;
            case "style_ad129":
            case "style_ad130":
            case "style_ad131":
                return 23;
            case "style_ad102":
                return 24;
            case "style_menu":
                return 26;
            case "channel_menu_style_18":
                return 1694009;
            case "style_ad294":
                return 1694010;
            case "style_ad293":
            case "style_ad296":
            case "style_ad297":
                return 1694011;
            case "style_ad139":
            case "style_ad140":
            case "style_ad171":
                return 28;
            case "style_ad144":
                return 30;
            case "style_ad145":
                return 31;
            case "style_ad154":
                return 33;
            case "style_rc_history":
                return 35;
            case "jarvis-type-hot":
                return 37;
            case "jarvis-type-like":
                return 38;
            case "style_ad176":
                return 40;
            case "style_ad197":
                return 46;
            case "jarvis-shottxt":
                return 44;
            case "new-style185":
                return 45;
            case "style_fl1":
            case "style_ad210":
                return 49;
            case "style_ad231":
                return 77;
            case "style_ad207":
                return 50;
            case "style_ad208":
                return 51;
            case "style49":
                return 52;
            case "style_ad211":
                return 60;
            case "style_ad223":
                return 68;
            case "new-style198":
            case "new-style311":
                return 57;
            case "style50":
                return 58;
            case "style73":
                return 1694016;
            case "style55":
            case "style56":
                return 75;
            case "new-style203":
                return 59;
            case "new-style212":
                return 61;
            case "new-style138":
                return 62;
            case "style52":
                return 63;
            case "style_ad219":
                return 64;
            case "style-data-10001":
                return 65;
            case "style-data-10003":
                return 66;
            case "style_ad221":
                return 70;
            case "style_ad237":
                return 976000;
            case "style57":
                return 80;
            case "style58":
                return 81;
            case "style_ad240":
                return 80001;
            case "style_ad241":
                return 80002;
            case "style_switch_channel":
                return 91;
            case "new-style289":
                return 1694014;
            case "new-style293":
                return 1694013;
            case "new-style260":
                return 90;
            case "style_channel_center_ad":
                return 92;
            case "style_ad254":
                return 94;
            case "style_channel_card_dispatch_ad":
                return 15920007;
            case "new-feed-single":
            case "new-audio-comment":
                return 2386001;
            case "new-feed-group":
            case "new-style343":
            case "new-style372":
            case "new-style367":
            case "new-style368":
            case "new-style370":
            case "new-style371":
                return 1694008;
            case "style-new-pub":
                return 1694012;
            case "style64":
            case "style66":
                return 2051002;
            case "style65":
            case "style74":
            case "style72":
            case "new-style338":
            case "new-style339":
            case "new-style-user-rec":
            case "new-style365":
            case "new-style366":
            case "new-style369":
            case "new-style373":
                return 2121001;
            case "style_satisfaction_survey":
                return 15920008;
            case "style_ad301":
                return 238601;
            case "style_ad302":
                return 238602;
            case "new-style375":
                return 238603;
            case "style_ad280":
                return 1961001;
            case "new-style383":
                return 1237001;
            // Unlisted names are accepted only for wf_type "2", and only if the name has no
            // "jarvis" substring. For example, "new-style999" with wf_type "2" gives 11, but gives
            // -1 when sectionStyleType is "10001". "jarvis-x" gives -1 regardless.
            default:
                String wf_type = module.wf_type;
                if ("2".equals(wf_type) && !styleName.contains("jarvis")) {
                    if ("10001".equals(module.sectionStyleType)) {
                        return -1;
                    }
                    return 11;
                }
                return -1;
        }
    }

    public static int getViewType(ChannelData.ChannelModule module, int position) {
        String styleName = module.getStyleName();
        if (!TextUtils.isEmpty(styleName) && isEffectStyle(module)) {
            // The computed type is discarded; this overload always yields -1.
            getViewType(module);
        }
        return -1;
    }

    public static boolean isImmersionBanner(String styleName, String sectionStyleType) {
        return false;
    }

    /**
     * True for types 11, 47 and 238603. This covers "jarvis-rc-horizon-4", "new-style375", the
     * many names mapped to 11, and the wf_type "2" fallback. Because it goes through getViewType,
     * the version gate applies and a null module throws.
     */
    public static boolean isHorizionStyle(ChannelData.ChannelModule module) {
        return getViewType(module) == 11 || getViewType(module) == 47 || getViewType(module) == 238603;
    }

    /**
     * Null-safe exact match on the raw field. It skips the version gate in getViewType.
     */
    public static boolean isRecommendStyle(ChannelData.ChannelModule module) {
        return module != null && "style-data-10001".equals(module.styleName);
    }

    /**
     * Matches the field directly, so the version gate and wf_type fallback play no part.
     * "new-style138" counts here even though getViewType maps it to 62, which isHorizionStyle does
     * not accept.
     */
    public static boolean isReallyHorizionStyle(ChannelData.ChannelModule module) {
        return module != null && ("new-style87".equals(module.styleName) ||
                "new-style138".equals(module.styleName) ||
                "new-style89".equals(module.styleName) ||
                "new-style136".equals(module.styleName) ||
                "new-style140".equals(module.styleName) ||
                "new-style97".equals(module.styleName) ||
                "new-style98".equals(module.styleName) ||
                "new-style99".equals(module.styleName));
    }

    /**
     * A null module is rejected. From version code 710 every style passes, and below it only
     * "new-style156" fails. A null styleName on an old version still passes, since equals on null
     * is false.
     */
    public static boolean isEffectStyle(ChannelData.ChannelModule module) {
        return module != null && (CartoonUtil.getVersionCode() >= 710 || !"new-style156".equals(module.styleName));
    }

    /**
     * Null-safe exact comparison of the field. Unlike getViewType, it is not subject to the
     * version gate.
     */
    public static boolean isADStyle207(ChannelData.ChannelModule module) {
        if (module == null) {
            return false;
        }
        return "style_ad207".equals(module.styleName);
    }


    /**
     * "style_ad244" shares type 10 with seven other names, so a name check like this is the way to
     * single it out.
     */
    public static boolean isADStyle244(ChannelData.ChannelModule module) {
        if (module == null) {
            return false;
        }
        return "style_ad244".equals(module.styleName);
    }

    /**
     * Same pattern. "style_ad219" maps to its own type 64, but this check does not depend on that
     * mapping.
     */
    public static boolean isADStyle219(ChannelData.ChannelModule module) {
        if (module == null) {
            return false;
        }
        return "style_ad219".equals(module.styleName);
    }

    /**
     * Same null-safe name check, here for "style_ad221", which getViewType maps to 70.
     */
    public static boolean isADStyle221(ChannelData.ChannelModule module) {
        if (module == null) {
            return false;
        }
        return "style_ad221".equals(module.styleName);
    }

    /**
     * Same name check for "style_ad231", which getViewType maps to 77.
     */
    public static boolean isADStyle231(ChannelData.ChannelModule module) {
        if (module == null) {
            return false;
        }
        return "style_ad231".equals(module.styleName);
    }

    /**
     * Same name check for "style_ad223", which getViewType maps to 68.
     */
    public static boolean isADStyle223(ChannelData.ChannelModule module) {
        if (module == null) {
            return false;
        }
        return "style_ad223".equals(module.styleName);
    }

    /**
     * An empty or null field returns false before any lookup. The inclusive range covers nine
     * values. For example, "style73" gives 1694016 and "new-style289" gives 1694014, both true.
     * "style_ad302" gives 238602 and "style_ad280" gives 1961001, neither listed, so both are
     * false.
     */
    public static boolean isNewCardStyle(ChannelData.ChannelModule module) {
        if (module == null || TextUtils.isEmpty(module.styleName)) {
            return false;
        }
        // The guard checks the field, while getViewType reads getStyleName(). A module rejected by
        // isEffectStyle arrives here as -1 or 76 and is therefore false.
        int viewType = getViewType(module);
        if (viewType == 238601
                || viewType == 1237001
                || viewType == 2121001
                || viewType == 2386001
                || viewType == 15920007
                || (viewType >= 1694008 && viewType <= 1694016)) {

            return true;
        }
        return false;
    }
}
