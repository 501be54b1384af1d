/*
 * Holds integer identifiers for the app's resources, sorted into nested groups: animations,
 * attributes, colors, dimensions, drawables, view identifiers, layouts, raw files, strings, styles
 * and styleable sets. Callers read a value by group and name, for example
 * AppResourceIds.Strings.app_name, with no instance and no setup call. Every int field is set from
 * a literal, so Java treats it as a compile-time constant and copies the number into each class
 * that uses it. A changed value here therefore reaches callers only after they are recompiled as
 * well. The two int arrays in Styleable are the only values built at run time, and their order is
 * tied to the index constants listed beside them.
 */
package com.braratia.mobile;

/**
 * Groups the identifier sets as static nested classes, so a lookup is a plain field access such as
 * AppResourceIds.Color.white. The class is final and declares no constructor, so Java supplies a
 * public no-argument one; an instance would hold no state and is never needed. The same name may
 * appear in several groups with different values. For example, Color.line is 2131099664 and
 * Dimen.line is 2131165203, so a reference must always be qualified by its group. Each int field
 * is a constant expression, so it can also serve as a case label in a switch over an int.
 */
public final class AppResourceIds {
    /**
     * Animation identifiers, three in all. Like the other groups, this class only holds constants,
     * so nothing runs when a value is read. Because each field is a compile-time constant, reading
     * Anim.animation_start does not even load this nested class at run time: the number 2130968576
     * is already copied into the calling code.
     */
    public static final class Anim {
        public static final int animation_start = 2130968576;
        /**
         * animation_yun shares its yun suffix with Drawable.yun (2130837720) and Identifier.yun
         * (2131231027). The three are separate constants, and this one is 2130968577, so the group
         * prefix decides which of them a caller gets.
         */
        public static final int animation_yun = 2130968577;
        public static final int progress_round = 2130968578;
    }

    /**
     * Attribute identifiers. They are used by the two styleable sets at the end: border_width and
     * border_color make up Styleable.CircleImageView, and the eleven psts entries make up
     * Styleable.PagerSlidingTabStrip. Those arrays repeat these numbers as literals instead of
     * referring to these fields. A value changed here alone leaves the array holding the old
     * number, and the matching index constant then names an attribute the array no longer
     * contains. Entries are listed by name, not by value.
     */
    public static final class Attr {
        /**
         * border_color comes first by name but has the larger value, 2130771969, one above
         * border_width's 2130771968. Styleable.CircleImageView orders its elements by value, so
         * border_width sits at index 0 and border_color at index 1.
         * Styleable.CircleImageView_border_color = 1 records that position.
         */
        public static final int border_color = 2130771969;
        /**
         * As the lower of the two CircleImageView attributes, this value is element 0 of
         * Styleable.CircleImageView. Styleable.CircleImageView_border_width = 0 must keep pointing
         * there. Reordering the array without changing that constant would make a reader of index
         * 0 get border_color instead.
         */
        public static final int border_width = 2130771968;
        /**
         * pstsDividerColor is 2130771972, the third-lowest psts value. It therefore appears at
         * position 2 of Styleable.PagerSlidingTabStrip, which matches
         * PagerSlidingTabStrip_pstsDividerColor = 2.
         */
        public static final int pstsDividerColor = 2130771972;
        public static final int pstsDividerPadding = 2130771975;
        /**
         * pstsIndicatorColor holds the lowest psts value, 2130771970. It is the first element of
         * Styleable.PagerSlidingTabStrip, and PagerSlidingTabStrip_pstsIndicatorColor is 0. The
         * array positions follow the values, not the alphabetical listing here, where
         * pstsIndicatorColor comes after two divider entries.
         */
        public static final int pstsIndicatorColor = 2130771970;
        public static final int pstsIndicatorHeight = 2130771973;
        public static final int pstsScrollOffset = 2130771977;
        /**
         * pstsShouldExpand, 2130771979, is the second-highest psts value. It lands at index 9 of
         * Styleable.PagerSlidingTabStrip, which matches PagerSlidingTabStrip_pstsShouldExpand = 9.
         */
        public static final int pstsShouldExpand = 2130771979;
        public static final int pstsTabBackground = 2130771978;
        public static final int pstsTabPaddingLeftRight = 2130771976;
        /**
         * pstsTextAllCaps is the highest psts value, 2130771980. It is the last element of
         * Styleable.PagerSlidingTabStrip at index 10, the largest index constant in that set. A
         * new attribute added to the set would need its own index and an array slot in the same
         * value order.
         */
        public static final int pstsTextAllCaps = 2130771980;
        /**
         * pstsUnderlineColor, 2130771971, is listed near the end by name but is the second-lowest
         * psts value. It is therefore element 1 of Styleable.PagerSlidingTabStrip, which is what
         * PagerSlidingTabStrip_pstsUnderlineColor = 1 records. The listing order here gives no
         * hint of the array position; the value does.
         */
        public static final int pstsUnderlineColor = 2130771971;
        public static final int pstsUnderlineHeight = 2130771974;
    }

    /**
     * Color identifiers. Several names also appear in other groups with different values:
     * error_pay and successful_pay in Drawable, and line in Dimen. A color identifier must come
     * from this group. Passing the drawable or dimension with the same name compiles, because all
     * of them are plain ints, but it refers to a different resource.
     */
    public static final class Color {
        public static final int background_tab_pressed = 2131099675;
        public static final int bg = 2131099663;
        public static final int black = 2131099649;
        public static final int blue = 2131099650;
        public static final int btn_growh_normal = 2131099673;
        public static final int btn_headpic_normal = 2131099671;
        public static final int btn_headpic_press = 2131099672;
        public static final int btn_login_normal = 2131099660;
        public static final int btn_login_press = 2131099661;
        /**
         * Color.error_pay is 2131099665 and Drawable.error_pay is 2130837570. If a caller imports
         * one nested class and writes a bare error_pay, the value comes from whichever group was
         * imported, so the import line decides the result.
         */
        public static final int error_pay = 2131099665;
        public static final int et_enabled_bg = 2131099674;
        public static final int gray = 2131099652;
        public static final int green = 2131099651;
        public static final int homepage_growth_progressbar = 2131099677;
        /**
         * Color.line, 2131099664, and Dimen.line, 2131165203, share a name only. Swapping one for
         * the other causes no compile error, since both are int.
         */
        public static final int line = 2131099664;
        public static final int list_item_normal = 2131099669;
        public static final int list_item_normal1 = 2131099670;
        public static final int list_item_select = 2131099668;
        public static final int navpage = 2131099678;
        public static final int possible_result_points = 2131099659;
        public static final int red = 2131099653;
        public static final int result_view = 2131099658;
        /**
         * successful_pay appears again in Drawable as 2130837703; this color entry is 2131099666.
         * The pair is the same kind of name clash as error_pay two entries above.
         */
        public static final int successful_pay = 2131099666;
        public static final int textcolor = 2131099676;
        public static final int topbar = 2131099662;
        public static final int transparent = 2131099654;
        public static final int transparent1 = 2131099667;
        public static final int viewfinder_frame = 2131099655;
        public static final int viewfinder_laser = 2131099656;
        public static final int viewfinder_mask = 2131099657;
        /**
         * white is listed last by name but carries 2131099648, the value with which this group's
         * listing starts numerically. Position in the listing does not predict the value.
         */
        public static final int white = 2131099648;
    }

    /**
     * Dimension identifiers. Each constant is an identifier, not a size: margin10 holds
     * 2131165196. Adding two of these values or scaling one produces a number that stands for no
     * dimension, so an actual size has to be looked up through the identifier. Dimen.line,
     * 2131165203, is a different constant from Color.line.
     */
    public static final class Dimen {
        public static final int height50 = 2131165202;
        public static final int line = 2131165203;
        public static final int margin10 = 2131165196;
        public static final int margin15 = 2131165197;
        public static final int margin20 = 2131165198;
        public static final int margin30 = 2131165199;
        public static final int margin40 = 2131165200;
        public static final int margin5 = 2131165195;
        public static final int padding10 = 2131165191;
        public static final int padding15 = 2131165192;
        public static final int padding20 = 2131165193;
        public static final int padding5 = 2131165190;
        public static final int pandding55 = 2131165194;
        /**
         * The textsize entries carry the lowest values in this group, starting at 2131165184 for
         * textsize12, even though they are listed after the margin and padding entries. Here too
         * the listing order follows names and not values.
         */
        public static final int textsize12 = 2131165184;
        public static final int textsize14 = 2131165185;
        public static final int textsize15 = 2131165186;
        public static final int textsize16 = 2131165187;
        public static final int textsize18 = 2131165188;
        public static final int textsize20 = 2131165189;
        public static final int widthORheight = 2131165201;
    }

    /**
     * Drawable identifiers, 225 entries, the second-largest group. Many names come in families
     * with normal, press and selector suffixes, such as car_home_page_normal, car_home_page_press
     * and car_home_page_selector. The code does not link the members of a family; each is a
     * separate constant with its own value. Several names reappear in other groups with different
     * numbers: error_pay, successful_pay, btn_banner, ok, nan, nv, yun, rate_img_detailmall and
     * right_img_detailmall.
     */
    public static final class Drawable {
        public static final int about_us_img_normal = 2130837504;
        public static final int add_normal = 2130837505;
        public static final int add_press = 2130837506;
        public static final int add_shoujiren = 2130837507;
        public static final int banner = 2130837508;
        public static final int bar_back_selector = 2130837509;
        public static final int bar_btn_login = 2130837510;
        public static final int bar_img_erwuima = 2130837511;
        public static final int bar_img_saoyisao = 2130837512;
        public static final int bar_img_search = 2130837513;
        public static final int birth_img_detail = 2130837514;
        public static final int btn_add_selector = 2130837515;
        /**
         * Drawable.btn_banner is 2130837516, while Identifier.btn_banner is 2131231172. One name,
         * two constants: code that sets an image and code that locates a view by this name need
         * different groups.
         */
        public static final int btn_banner = 2130837516;
        public static final int btn_close_event_normal = 2130837517;
        public static final int btn_close_event_press = 2130837518;
        public static final int btn_close_event_selector = 2130837519;
        public static final int btn_headpic_selector = 2130837520;
        public static final int btn_login_selector = 2130837521;
        public static final int btn_shape_growh_normal = 2130837522;
        public static final int btn_shape_headpic_normal = 2130837523;
        public static final int btn_shape_headpic_press = 2130837524;
        public static final int btn_shape_normal = 2130837525;
        public static final int btn_shape_press = 2130837526;
        public static final int btn_share_event1_normal = 2130837527;
        public static final int btn_share_event1_press = 2130837528;
        public static final int btn_share_event1_selector = 2130837529;
        public static final int btn_subtract_selector = 2130837530;
        public static final int call_img_detailmall = 2130837531;
        public static final int call_us_normal = 2130837532;
        public static final int car_home_page_normal = 2130837533;
        public static final int car_home_page_press = 2130837534;
        public static final int car_home_page_selector = 2130837535;
        public static final int car_img_normal = 2130837536;
        public static final int car_img_press = 2130837537;
        public static final int car_img_selector = 2130837538;
        public static final int checkbox_checked = 2130837539;
        public static final int checkbox_normal = 2130837540;
        public static final int checkbox_regist_selector = 2130837541;
        public static final int checkupdate = 2130837542;
        public static final int chihuorenwu = 2130837543;
        public static final int chongzhi_pc = 2130837544;
        public static final int city_img_detail = 2130837545;
        public static final int clearmemory = 2130837546;
        public static final int collection_detailmall = 2130837547;
        public static final int collection_detailmall_normal = 2130837548;
        public static final int collection_detailmall_press = 2130837549;
        public static final int collection_pc = 2130837550;
        public static final int comment_img_pro = 2130837551;
        public static final int congshuka_pc = 2130837552;
        public static final int currentpassward = 2130837553;
        public static final int dalibao_normal = 2130837554;
        public static final int dalibao_press = 2130837555;
        public static final int default_advertising = 2130837556;
        public static final int default_list = 2130837557;
        public static final int dengluming_img_detail = 2130837558;
        public static final int dingwei_img_pro = 2130837559;
        public static final int dingwei_shop_list = 2130837560;
        public static final int dp_img_location = 2130837561;
        public static final int dp_img_share_normal = 2130837562;
        public static final int dp_img_share_press = 2130837563;
        public static final int dp_img_share_selector = 2130837564;
        public static final int dp_img_shoucang = 2130837565;
        public static final int entertainment_home_page_normal = 2130837566;
        public static final int entertainment_home_page_press = 2130837567;
        public static final int entertainment_home_page_selector = 2130837568;
        public static final int entertainment_img_normal = 2130837569;
        /**
         * Drawable.error_pay, 2130837570, is a different value from Color.error_pay, 2131099665.
         */
        public static final int error_pay = 2130837570;
        public static final int event1_dialog_btn_click = 2130837571;
        public static final int event1_dialog_btn_normal = 2130837572;
        public static final int event1_fragment_btn_share = 2130837573;
        public static final int event1_fragment_dialog_bg = 2130837574;
        public static final int event_dialog_bg = 2130837575;
        public static final int exit_pc = 2130837576;
        public static final int food_home_page_normal = 2130837577;
        public static final int food_home_page_press = 2130837578;
        public static final int food_home_page_selector = 2130837579;
        /**
         * guide through guide5 take the values 2130837580 to 2130837585 in listing order, followed
         * by guide_480 at 2130837586. Any code that reaches a guide image by adding to guide's
         * value depends on that adjacency, which holds for the values shown here.
         */
        public static final int guide = 2130837580;
        public static final int guide1 = 2130837581;
        public static final int guide2 = 2130837582;
        public static final int guide3 = 2130837583;
        public static final int guide4 = 2130837584;
        public static final int guide5 = 2130837585;
        public static final int guide_480 = 2130837586;
        public static final int guide_share = 2130837587;
        public static final int guideimg1 = 2130837588;
        public static final int guideimg2 = 2130837589;
        public static final int guideimg3 = 2130837590;
        public static final int haoyouguanli_pc = 2130837591;
        public static final int head = 2130837592;
        public static final int hongxing = 2130837593;
        public static final int hot = 2130837594;
        public static final int hotel_home_page_normal = 2130837595;
        public static final int hotel_home_page_press = 2130837596;
        public static final int hotel_home_page_selector = 2130837597;
        public static final int hotel_img_normal = 2130837598;
        public static final int hotel_img_press = 2130837599;
        public static final int hotel_img_selector = 2130837600;
        public static final int ic_launcher = 2130837601;
        public static final int icon_en = 2130837602;
        public static final int icon_gcoding = 2130837603;
        public static final int icon_st = 2130837604;
        public static final int inbox = 2130837605;
        public static final int jiarirenwu = 2130837606;
        public static final int jilu_pc = 2130837607;
        public static final int lacation_img_dm = 2130837608;
        public static final int langmanrenwu = 2130837609;
        public static final int list_press = 2130837610;
        public static final int list_press_item = 2130837611;
        public static final int list_shape_normal = 2130837612;
        public static final int lixiaan = 2130837613;
        /**
         * The loading frames are listed by text, so loading10 to loading12 fall between loading1
         * and loading2, and their values follow that listing. loading1 is 2130837614, loading10 is
         * 2130837615, and loading2 is 2130837618. Stepping up by one from loading1 therefore
         * reaches loading10 next, not loading2. Frame order has to come from the names, not from
         * value arithmetic.
         */
        public static final int loading1 = 2130837614;
        public static final int loading10 = 2130837615;
        public static final int loading11 = 2130837616;
        public static final int loading12 = 2130837617;
        public static final int loading2 = 2130837618;
        public static final int loading3 = 2130837619;
        public static final int loading4 = 2130837620;
        public static final int loading5 = 2130837621;
        public static final int loading6 = 2130837622;
        public static final int loading7 = 2130837623;
        public static final int loading8 = 2130837624;
        public static final int loading9 = 2130837625;
        public static final int location = 2130837626;
        public static final int login_bar_back_normal = 2130837627;
        public static final int login_bar_back_press = 2130837628;
        public static final int login_bar_title = 2130837629;
        public static final int login_username = 2130837630;
        public static final int login_userpwd = 2130837631;
        public static final int maoxianrenwu = 2130837632;
        public static final int message = 2130837633;
        public static final int message_event = 2130837634;
        public static final int mianfei = 2130837635;
        /**
         * Drawable.nan is 2130837636 and Drawable.nv is 2130837641. Strings.nan and Strings.nv
         * have the same names but hold 2131296285 and 2131296286, so a text lookup and an image
         * lookup need different groups.
         */
        public static final int nan = 2130837636;
        public static final int newpassward = 2130837637;
        public static final int next_ = 2130837638;
        public static final int nicheng_img_detail = 2130837639;
        public static final int num = 2130837640;
        public static final int nv = 2130837641;
        /**
         * Drawable.ok, 2130837642, is separate from Strings.ok, 2131296267, despite the shared
         * name.
         */
        public static final int ok = 2130837642;
        public static final int order_pc = 2130837643;
        public static final int point_nomal = 2130837644;
        public static final int point_select = 2130837645;
        public static final int popup = 2130837646;
        public static final int pre_ = 2130837647;
        public static final int progressbar_experience_value = 2130837648;
        public static final int progressbar_growh_value = 2130837649;
        public static final int pwd_img_detail = 2130837650;
        public static final int qing = 2130837651;
        public static final int qinqingrenwu = 2130837652;
        public static final int radiobutton_selector = 2130837653;
        public static final int radiogroup_start_selector = 2130837654;
        public static final int rate_img_detailmall = 2130837655;
        public static final int rating_img_detailmall = 2130837656;
        public static final int ratingbar_detailmall = 2130837657;
        public static final int ratingbar_normal = 2130837658;
        public static final int ratingbar_select = 2130837659;
        public static final int ratingbar_shop = 2130837660;
        public static final int rb_find_main_selector = 2130837661;
        public static final int rb_img_mall_normal = 2130837662;
        public static final int rb_img_mall_select = 2130837663;
        public static final int rb_img_more_normal = 2130837664;
        public static final int rb_img_more_select = 2130837665;
        public static final int rb_img_person_normal = 2130837666;
        public static final int rb_img_person_select = 2130837667;
        public static final int rb_img_shouye_normal = 2130837668;
        public static final int rb_img_shouye_select = 2130837669;
        public static final int rb_img_task_normal = 2130837670;
        public static final int rb_img_task_select = 2130837671;
        public static final int rb_more_main_selector = 2130837672;
        /**
         * rb_normal breaks the value order of its neighbours. It holds 2130837728, the highest
         * value in this group, while rb_more_main_selector just above holds 2130837672. rb_select
         * two lines below holds 2130837727. A range check that treats rb_more_main_selector and
         * rb_person_main_selector as the bounds of the rb_ entries would miss both.
         */
        public static final int rb_normal = 2130837728;
        public static final int rb_person_main_selector = 2130837673;
        /**
         * rb_select is 2130837727, one below rb_normal's 2130837728, although it is listed after
         * it. The pair sits at the top of the group's values, so the listing order cannot be used
         * to compare them.
         */
        public static final int rb_select = 2130837727;
        public static final int rb_shangshijie_main_selector = 2130837674;
        public static final int rb_zhuye_main_selector = 2130837675;
        public static final int regist_checkbox_checked = 2130837676;
        public static final int regist_checkbox_normal = 2130837677;
        public static final int regist_confirmpwd = 2130837678;
        public static final int regist_img_detail = 2130837679;
        public static final int regist_phone = 2130837680;
        public static final int regist_user = 2130837681;
        public static final int regist_yanzhan = 2130837682;
        public static final int restaurant_img_normal = 2130837683;
        public static final int restaurant_img_press = 2130837684;
        public static final int restaurant_img_selector = 2130837685;
        public static final int richangrenwu = 2130837686;
        public static final int right = 2130837687;
        public static final int right_img_detailmall = 2130837688;
        public static final int routeplan_detail = 2130837689;
        public static final int rw_dalibao_selector = 2130837690;
        public static final int search_bg = 2130837691;
        public static final int search_hompage = 2130837692;
        public static final int selector_btn_dialog_event1 = 2130837693;
        public static final int seller_submit_normal = 2130837694;
        public static final int separate = 2130837695;
        public static final int sex_img_detail = 2130837696;
        public static final int shezhi_pc = 2130837697;
        public static final int shoucang_img_pro = 2130837698;
        public static final int six_two = 2130837699;
        public static final int spinner_bg = 2130837700;
        public static final int subtract_normal = 2130837701;
        public static final int subtract_press = 2130837702;
        public static final int successful_pay = 2130837703;
        public static final int switch_close = 2130837704;
        public static final int switch_open = 2130837705;
        public static final int tab_color = 2130837706;
        public static final int tebierenwu = 2130837707;
        public static final int textpopup = 2130837708;
        public static final int tixian_pc = 2130837709;
        public static final int tiyan = 2130837710;
        public static final int top_map = 2130837711;
        public static final int touming = 2130837712;
        public static final int wallet = 2130837713;
        public static final int wanzhurenwu = 2130837714;
        public static final int wx_logo = 2130837715;
        public static final int xiexin_left = 2130837716;
        public static final int xing_event_fragment = 2130837717;
        public static final int xlistview_arrow = 2130837718;
        public static final int yijianfankui = 2130837719;
        /**
         * Drawable.yun, 2130837720, is one of three constants named with yun. The others are
         * Identifier.yun, 2131231027, and Anim.animation_yun, 2130968577.
         */
        public static final int yun = 2130837720;
        public static final int yun_480 = 2130837721;
        public static final int zan_img_pro_normal = 2130837722;
        public static final int zan_img_pro_press = 2130837723;
        public static final int zfb_logo = 2130837724;
        public static final int zhanghuanquan_pc = 2130837725;
        public static final int zhoumorenwu = 2130837726;
    }

    /**
     * View and message identifiers, 492 entries, the largest group. Names are compared character
     * by character, so names starting with capitals come first: Latitude and Longitude come before
     * auto_focus, and btn_ForgetPwd_login comes before btn_back_webview. Several names match
     * drawable names, such as btn_banner, rate_img_detailmall, right_img_detailmall and yun, but
     * the values here are different. Because these are compile-time constants, a switch over a
     * clicked view's id can use them directly as case labels.
     */
    public static final class Identifier {
        /**
         * Latitude, 2131230741, is listed before Longitude but is one higher than Longitude's
         * 2131230740. The two are distinct constants, and their order in the listing says nothing
         * about which value is larger.
         */
        public static final int Latitude = 2131230741;
        public static final int Longitude = 2131230740;
        public static final int auto_focus = 2131230720;
        public static final int bannerPager_homepage = 2131231162;
        public static final int bannerPager_mall_main = 2131231179;
        public static final int bannerPager_rewardwarrant = 2131231196;
        public static final int barOk2 = 2131231154;
        public static final int bar_rl_homepage = 2131231157;
        public static final int barback1 = 2131231148;
        public static final int barback2 = 2131231151;
        public static final int bartitle = 2131231147;
        public static final int bartitle1 = 2131231149;
        public static final int bartitle2_iv = 2131231153;
        public static final int bartitle2_tv = 2131231152;
        public static final int bartitle_homepage = 2131231159;
        public static final int bmapView = 2131230837;
        public static final int bottomhint = 2131231156;
        public static final int bottomprogress = 2131231155;
        public static final int bt_cancel = 2131231024;
        public static final int bt_save = 2131231023;
        public static final int btn_ForgetPwd_login = 2131230841;
        public static final int btn_ShoujiLogin_login = 2131230842;
        public static final int btn_back_webview = 2131230982;
        /**
         * Identifier.btn_banner is 2131231172, unlike Drawable.btn_banner, 2130837516.
         */
        public static final int btn_banner = 2131231172;
        public static final int btn_bdzfb_pc = 2131231193;
        public static final int btn_canyu_event_fragment = 2131231015;
        public static final int btn_chongzhi_cz = 2131230763;
        public static final int btn_choosepicture = 2131230854;
        public static final int btn_close_event_activity = 2131230781;
        public static final int btn_confirmpayment = 2131230774;
        public static final int btn_darenxiu_start = 2131230847;
        public static final int btn_delete_item_list_recommend = 2131231110;
        public static final int btn_diyishang_start = 2131230846;
        public static final int btn_erwuima_homepage = 2131231160;
        public static final int btn_findpwd_sendcode = 2131230794;
        public static final int btn_findpwd_yanzheng = 2131230796;
        public static final int btn_gerenzhongxin_start = 2131230848;
        public static final int btn_hotel_submit = 2131230829;
        public static final int btn_huoquyzm_ri = 2131230929;
        public static final int btn_login_login = 2131230840;
        public static final int btn_more_start = 2131230850;
        public static final int btn_orderdetail_pay = 2131230864;
        public static final int btn_payment_item_list_order = 2131231088;
        public static final int btn_payment_sweeppayment = 2131230971;
        public static final int btn_regist_register = 2131230926;
        public static final int btn_saoyisao_homepage = 2131231158;
        public static final int btn_search = 2131230936;
        public static final int btn_send_item_list_recommend = 2131231111;
        public static final int btn_setpwd_confirm = 2131230945;
        public static final int btn_submit_submitorder = 2131230963;
        public static final int btn_takepicture = 2131230853;
        public static final int btn_tixian_tx = 2131230979;
        public static final int btn_wancheng = 2131230855;
        public static final int btn_xiangqing_event_fragment = 2131231014;
        public static final int btn_yanzheng_register = 2131230920;
        public static final int btn_yy_detailproduct = 2131230895;
        public static final int btn_zhuye_start = 2131230845;
        public static final int buxing = 2131231146;
        public static final int call_iv_detailmall = 2131230806;
        public static final int call_iv_detailproduct = 2131230902;
        public static final int cdd_barback1 = 2131230988;
        public static final int cdd_bartitle1 = 2131230989;
        public static final int cdd_btn_concel = 2131230993;
        public static final int cdd_btn_confirm = 2131230992;
        public static final int checkbox_register = 2131230924;
        public static final int choose_addressee = 2131230985;
        public static final int civ_head_item_list_er = 2131231065;
        public static final int civ_head_item_shopcommentlist = 2131231119;
        public static final int civ_head_sweeppayment = 2131230964;
        public static final int comment_tv_detailmall = 2131230802;
        public static final int content_fwjs_detailproduct = 2131230892;
        public static final int content_lv_commentlist = 2131231056;
        public static final int cpmc_detailproduct = 2131230890;
        public static final int date_picker = 2131230996;
        public static final int datepicker_in = 2131230990;
        public static final int datepicker_out = 2131230991;
        public static final int dazhe_item_shoplist = 2131231117;
        /**
         * decode, decode_failed and decode_succeeded hold 2131230721, 2131230722 and 2131230723.
         * As compile-time constants, they can be compared with == or used in a switch like any
         * other int in this group.
         */
        public static final int decode = 2131230721;
        public static final int decode_failed = 2131230722;
        public static final int decode_succeeded = 2131230723;
        public static final int dengji_lv_commentlist = 2131231053;
        public static final int dianzan_tv_detailmall = 2131230803;
        public static final int dianzan_tv_detailproduct = 2131230889;
        public static final int dizhineirong_detailproduct = 2131230901;
        public static final int encode_failed = 2131230724;
        public static final int encode_succeeded = 2131230725;
        public static final int et_Addressee = 2131230984;
        public static final int et_amount_cz = 2131230759;
        public static final int et_amount_tx = 2131230973;
        public static final int et_balance_tx = 2131230972;
        public static final int et_content = 2131230987;
        public static final int et_content_feedback = 2131230791;
        public static final int et_content_productcomment = 2131230912;
        public static final int et_currentpassward_cp = 2131230752;
        public static final int et_currentpassward_ri = 2131230927;
        public static final int et_email_feedback = 2131230792;
        public static final int et_findpwd_code = 2131230795;
        public static final int et_findpwd_phone = 2131230793;
        public static final int et_hotel_submitorder_people = 2131230820;
        public static final int et_hotel_submitorder_phone = 2131230821;
        public static final int et_hotelnum_submitorder = 2131230818;
        public static final int et_input_search = 2131230935;
        public static final int et_jine_sweeppayment = 2131230967;
        public static final int et_mima_login = 2131230839;
        public static final int et_mima_register = 2131230922;
        public static final int et_newpassward_cp = 2131230753;
        public static final int et_nikename_changenikename = 2131230751;
        public static final int et_okpassward_cp = 2131230754;
        public static final int et_phone_ri = 2131230928;
        public static final int et_phone_submitorder = 2131230962;
        public static final int et_phone_sweeppayment = 2131230968;
        public static final int et_phone_tixian = 2131230974;
        public static final int et_productnum_submitorder = 2131230958;
        public static final int et_querenmima_register = 2131230923;
        public static final int et_setpwd_confirmnewpwd = 2131230944;
        public static final int et_setpwd_newpwd = 2131230943;
        public static final int et_shoujihao_login = 2131230838;
        public static final int et_shoujihao_register = 2131230919;
        public static final int et_title = 2131230986;
        public static final int et_username_cz = 2131230758;
        public static final int et_yanzhengma_register = 2131230921;
        public static final int et_yanzhengma_sweeppayment = 2131230969;
        public static final int et_yanzhengma_tixian = 2131230975;
        public static final int event_fm_btn_share = 2131231018;
        public static final int event_fm_iv_guide = 2131231019;
        public static final int fenshu_detailproduct = 2131230898;
        public static final int fg_start = 2131230954;
        public static final int fwjs_detailproduct = 2131230891;
        public static final int gongjiao = 2131231145;
        public static final int gv_vp_item_mall_main = 2131231177;
        public static final int head_iv_detial_pc = 2131230883;
        public static final int head_lv_commentlist = 2131231051;
        public static final int head_tv_detial_pc = 2131230881;
        public static final int hotel_img_detailmall = 2131230798;
        public static final int huoquyzm = 2131230970;
        public static final int huoquyzm_tixian = 2131230976;
        public static final int id1 = 2131230739;
        public static final int id3 = 2131230737;
        public static final int id4 = 2131230738;
        public static final int idCategory = 2131230734;
        public static final int idCategoryName = 2131230735;
        public static final int idType = 2131230736;
        public static final int id_tv_loadingmsg = 2131230995;
        public static final int idtag = 2131230733;
        public static final int img_item_shoplist = 2131231113;
        public static final int img_productcomment = 2131230906;
        public static final int iv_event1_bg = 2131231035;
        public static final int iv_event1_tixian = 2131231039;
        public static final int iv_event_activity = 2131230780;
        public static final int iv_event_fragment = 2131231008;
        public static final int iv_flag_paymentresult_face = 2131230787;
        public static final int iv_head_item_list_recommend = 2131231107;
        public static final int iv_head_mhp = 2131230852;
        public static final int iv_head_pc = 2131231188;
        public static final int iv_isreaded_lv_lb = 2131231077;
        public static final int iv_item_list_commentpro = 2131231057;
        public static final int iv_item_list_productlist = 2131231093;
        public static final int iv_item_list_search_result_productlist = 2131231129;
        public static final int iv_item_viewpage_homepage = 2131231143;
        public static final int iv_orderdetail_left = 2131230859;
        public static final int iv_pic_item_list_autoservice = 2131231040;
        public static final int iv_pic_item_list_order = 2131231083;
        public static final int iv_right_lv_lb = 2131231079;
        public static final int iv_tixing_gerenzhongxin_start = 2131230849;
        public static final int iv_tixing_more_start = 2131230851;
        public static final int iv_vp_item_pics_advertising = 2131230743;
        public static final int iv_vp_item_pics_help = 2131231194;
        public static final int ivleft_item_lv_il = 2131231073;
        public static final int ivleft_item_lv_list_pc = 2131231089;
        public static final int ivright_item_lv_il = 2131231075;
        public static final int ivright_item_lv_list_pc = 2131231091;
        public static final int jiache = 2131231144;
        public static final int launch_product_query = 2131230726;
        public static final int likewhat_vp_item_mall = 2131231183;
        public static final int line_experience = 2131231171;
        public static final int list_accountsecurity = 2131230742;
        public static final int list_autoservice = 2131230745;
        public static final int list_collection = 2131230764;
        public static final int list_consumptionrecord = 2131230775;
        public static final int list_evaluationrecord = 2131230778;
        public static final int list_insideletter = 2131230830;
        public static final int list_integral = 2131230831;
        public static final int list_letterbox = 2131230832;
        public static final int list_myorder_list = 2131231020;
        public static final int list_notpayingmyorder_list = 2131231021;
        public static final int list_productlist = 2131230905;
        public static final int list_rebatesquery = 2131230914;
        public static final int list_recommend_list = 2131230916;
        public static final int list_recommendrewardcenter = 2131230917;
        public static final int list_record = 2131230918;
        public static final int list_search_result_product_list = 2131231026;
        public static final int list_setup = 2131230946;
        public static final int list_wallet = 2131230980;
        public static final int ll_autoservice = 2131230744;
        public static final int ll_dianzan_item_list_productlist = 2131231098;
        public static final int ll_dianzan_item_list_search_result_productlist = 2131231134;
        public static final int ll_event_fragment = 2131231009;
        public static final int ll_hotel_so = 2131230813;
        public static final int ll_message_dialog = 2131230998;
        public static final int ll_originalprice_item_list_productlist = 2131231095;
        public static final int ll_originalprice_item_list_search_result_productlist = 2131231131;
        public static final int ll_personCenter_homepage = 2131231170;
        public static final int ll_rewardwarrant = 2131231198;
        public static final int ll_vp_item_mall = 2131231178;
        public static final int loadingImageView = 2131230994;
        public static final int location_item_shoplist = 2131231116;
        public static final int location_tv_detailmall = 2131230805;
        public static final int lookall_btn_detail_mall = 2131230808;
        public static final int lookallxq_btn_detail_mall = 2131230810;
        public static final int lv_commentlist = 2131230765;
        public static final int lv_detailroute = 2131230777;
        public static final int lv_item_tjd = 2131231142;
        public static final int lv_list_detial_pc = 2131230884;
        public static final int lv_list_pc = 2131231192;
        public static final int lv_productcomment_list = 2131230913;
        public static final int lv_rewardlist = 2131230932;
        public static final int lv_shopcomment_list = 2131230951;
        public static final int lv_shoplist = 2131230950;
        public static final int lv_vp_item_homepage_main = 2131231173;
        public static final int lv_vp_item_mall = 2131231184;
        public static final int message_dialog = 2131230999;
        public static final int money_item_shoplist = 2131231115;
        public static final int name_item_shoplist = 2131231114;
        public static final int name_lv_commentlist = 2131231052;
        public static final int negativeButton_dialog = 2131231001;
        public static final int order_btn_detail_mall = 2131230811;
        public static final int pager_myorderlist = 2131230857;
        public static final int pb_sxgg_mainhome = 2131231165;
        public static final int pb_sxgg_mainmall = 2131231182;
        public static final int pb_sxrm_mainhome = 2131231175;
        public static final int pb_sxxh_mainmall = 2131231186;
        public static final int peizhi_tv_detail_mall = 2131230807;
        public static final int photo = 2131231022;
        public static final int pingjia_tv_detailproduct = 2131230899;
        public static final int plane = 2131231028;
        public static final int pop_barOk2 = 2131230949;
        public static final int pop_barback2 = 2131230947;
        public static final int pop_bartitle2_tv = 2131230948;
        public static final int positiveButton_dialog = 2131231000;
        public static final int preview_view = 2131230746;
        public static final int pro_img_detailproduct = 2131230885;
        public static final int product_rl_orderdetail = 2131230858;
        public static final int progress = 2131231025;
        public static final int progressBar3_event_activity = 2131230779;
        public static final int progressBar_experience_value = 2131231005;
        public static final int progressBar_growth_value = 2131231032;
        public static final int quit = 2131230727;
        public static final int radiogroup_start = 2131230844;
        /**
         * Identifier.rate_img_detailmall is 2131230800, and rl_rate_img_detailmall is one lower at
         * 2131230799. Drawable.rate_img_detailmall is 2130837655. Three similar names, three
         * values.
         */
        public static final int rate_img_detailmall = 2131230800;
        public static final int rate_img_list_er = 2131231068;
        public static final int rate_img_shopcommentlist = 2131231122;
        public static final int rate_item_shoplist = 2131231118;
        public static final int ratebar_detailproduct = 2131230897;
        public static final int ratebar_productcomment = 2131230910;
        public static final int rb_nan_changesex = 2131230756;
        public static final int rb_nv_changesex = 2131230757;
        public static final int rb_weixin_chongzhi = 2131230761;
        public static final int rb_weixin_tixian = 2131230978;
        public static final int rb_zhifubao_chongzhi = 2131230762;
        public static final int restart_preview = 2131230728;
        public static final int return_scan_result = 2131230729;
        public static final int rg_chongzhi = 2131230760;
        public static final int rg_sex_changesex = 2131230755;
        public static final int rg_tixian = 2131230977;
        /**
         * Identifier.right_img_detailmall, 2131230801, and Drawable.right_img_detailmall,
         * 2130837688, share a name and nothing else.
         */
        public static final int right_img_detailmall = 2131230801;
        public static final int right_iv_detial_pc = 2131230882;
        public static final int rlHead_person_detail = 2131230880;
        public static final int rl_data_img_detailproduct = 2131230886;
        public static final int rl_detailproduct = 2131230896;
        public static final int rl_item_list_commentpro = 2131231058;
        public static final int rl_item_list_shop = 2131231112;
        public static final int rl_location = 2131230836;
        public static final int rl_personcenter_main = 2131231187;
        public static final int rl_rate_img_detailmall = 2131230799;
        public static final int search_barback2 = 2131230933;
        public static final int search_book_contents_failed = 2131230730;
        public static final int search_book_contents_succeeded = 2131230731;
        public static final int searchcontent_fl_search = 2131230937;
        public static final int sellerxinxi_detailproduct = 2131230900;
        public static final int share_tv_detailproduct = 2131230888;
        public static final int shoplocation_bmapView = 2131230952;
        public static final int shoprouteplan_bmapView = 2131230953;
        public static final int spinner_choose = 2131230934;
        public static final int srl_event1 = 2131231016;
        public static final int ss_et_address = 2131230942;
        public static final int ss_et_contacts = 2131230939;
        public static final int ss_et_phone = 2131230940;
        public static final int ss_et_qyr = 2131230938;
        public static final int ss_et_zgh = 2131230941;
        public static final int star_lv_commentlist = 2131231054;
        public static final int sv_home_page = 2131231161;
        public static final int sv_mall_main = 2131231176;
        public static final int sweepIV = 2131230776;
        public static final int tabs_myorderlist = 2131230856;
        public static final int time_lv_commentlist = 2131231055;
        public static final int title_dialog = 2131230997;
        public static final int top_bar2_rl = 2131231150;
        public static final int tv2_event1_cash = 2131231037;
        public static final int tv3_event1_cash = 2131231036;
        public static final int tv_ActivityIntro_event_detail = 2131230782;
        public static final int tv_ActivityRules_event_detail = 2131230783;
        public static final int tv_Addressee = 2131230833;
        public static final int tv_ConditionsOverleaf_event_detail = 2131230785;
        public static final int tv_Price_detailproduct = 2131230893;
        public static final int tv_Rank_experience = 2131231003;
        public static final int tv_Rank_growth = 2131231030;
        public static final int tv_WarmPrompt_event_detail = 2131230784;
        public static final int tv_WinningTime_event_detail = 2131230786;
        public static final int tv_address_item_list_autoservice = 2131231046;
        public static final int tv_amount_item_list_consumptionrecord = 2131231064;
        public static final int tv_amount_item_list_integral = 2131231072;
        public static final int tv_car_home_page = 2131231169;
        public static final int tv_city_weather_homepgae = 2131231199;
        public static final int tv_collection_item_list_productlist = 2131231100;
        public static final int tv_collection_item_list_search_result_productlist = 2131231136;
        public static final int tv_comment_item_list_productlist = 2131231101;
        public static final int tv_comment_item_list_search_result_productlist = 2131231137;
        public static final int tv_confirmpayment_money = 2131230768;
        public static final int tv_confirmpayment_name = 2131230766;
        public static final int tv_confirmpayment_pay = 2131230772;
        public static final int tv_confirmpayment_wzje = 2131230770;
        public static final int tv_content = 2131230835;
        public static final int tv_content_item_list_er = 2131231069;
        public static final int tv_content_item_shopcommentlist = 2131231123;
        public static final int tv_content_lv_lb = 2131231082;
        public static final int tv_content_ri = 2131230931;
        public static final int tv_currentPrice_item_list_autoservice = 2131231043;
        public static final int tv_currentprice_item_list_productlist = 2131231096;
        public static final int tv_currentprice_item_list_search_result_productlist = 2131231132;
        public static final int tv_dianzan_item_list_productlist = 2131231099;
        public static final int tv_dianzan_item_list_search_result_productlist = 2131231135;
        public static final int tv_endTime_event_fragment = 2131231011;
        public static final int tv_endTime_item_list_autoservice = 2131231045;
        public static final int tv_entertainment_home_page = 2131231168;
        public static final int tv_event1_cash = 2131231038;
        public static final int tv_flag_paymentresultv = 2131230788;
        public static final int tv_food_home_page = 2131231166;
        public static final int tv_gv_item_mall_main = 2131231034;
        public static final int tv_hotel_home_page = 2131231167;
        public static final int tv_hotel_submitorder_alltime = 2131230815;
        public static final int tv_hotel_submitorder_bindphone = 2131230827;
        public static final int tv_hotel_submitorder_bp = 2131230828;
        public static final int tv_hotel_submitorder_m = 2131230769;
        public static final int tv_hotel_submitorder_miaoshu = 2131230824;
        public static final int tv_hotel_submitorder_n = 2131230767;
        public static final int tv_hotel_submitorder_name = 2131230812;
        public static final int tv_hotel_submitorder_p = 2131230773;
        public static final int tv_hotel_submitorder_price = 2131230771;
        public static final int tv_hotel_submitorder_tiem = 2131230814;
        public static final int tv_hotel_submitorder_type = 2131230816;
        public static final int tv_hotel_submitorder_xiaoji = 2131230822;
        public static final int tv_hotel_submitorder_xjmoney = 2131230823;
        public static final int tv_hotel_submitorder_zjmoney = 2131230826;
        public static final int tv_hotel_submitorder_zongjia = 2131230825;
        public static final int tv_hotelnumadd_submitorder = 2131230817;
        public static final int tv_hotelnumsubtract_submitorder = 2131230819;
        public static final int tv_hunyuanjibie_pc = 2131231190;
        public static final int tv_item_lv_tj = 2131231124;
        public static final int tv_jqqd_ri = 2131230930;
        public static final int tv_level1_experience = 2131231002;
        public static final int tv_level1_growth = 2131231029;
        public static final int tv_level2_experience = 2131231004;
        public static final int tv_level2_growth = 2131231031;
        public static final int tv_level_item_list_recommend = 2131231109;
        public static final int tv_minge_event_fragment = 2131231012;
        public static final int tv_money_paymentresult_face = 2131230790;
        public static final int tv_msxf_productcomment = 2131230909;
        public static final int tv_name_item_list_collection = 2131231049;
        public static final int tv_name_item_list_consumptionrecord = 2131231063;
        public static final int tv_name_item_list_er = 2131231066;
        public static final int tv_name_item_list_integral = 2131231071;
        public static final int tv_name_item_list_order = 2131231084;
        public static final int tv_name_item_list_productlist = 2131231094;
        public static final int tv_name_item_list_rebatesquery = 2131231104;
        public static final int tv_name_item_list_recommend = 2131231108;
        public static final int tv_name_item_list_search_result_productlist = 2131231130;
        public static final int tv_name_item_shopcommentlist = 2131231120;
        public static final int tv_name_lv_lb = 2131231078;
        public static final int tv_name_paymentresult_face = 2131230789;
        public static final int tv_name_pc = 2131231189;
        public static final int tv_name_productcomment = 2131230907;
        public static final int tv_name_reward_list = 2131231141;
        public static final int tv_nextlevel_experience = 2131231006;
        public static final int tv_nextlevel_growth = 2131231033;
        public static final int tv_nikename_sweeppayment = 2131230965;
        public static final int tv_num_item_list_order = 2131231086;
        public static final int tv_num_reward_list = 2131231140;
        public static final int tv_orderdetail_currentPrice = 2131230862;
        public static final int tv_orderdetail_ddh = 2131230875;
        public static final int tv_orderdetail_ddphone = 2131230876;
        public static final int tv_orderdetail_ddxx = 2131230874;
        public static final int tv_orderdetail_miaoshu = 2131230868;
        public static final int tv_orderdetail_name = 2131230860;
        public static final int tv_orderdetail_provincePrice = 2131230863;
        public static final int tv_orderdetail_roommoney = 2131230867;
        public static final int tv_orderdetail_roomname = 2131230865;
        public static final int tv_orderdetail_roomnum = 2131230866;
        public static final int tv_orderdetail_sjaddress = 2131230871;
        public static final int tv_orderdetail_sjcall = 2131230873;
        public static final int tv_orderdetail_sjjuli = 2131230872;
        public static final int tv_orderdetail_sjname = 2131230870;
        public static final int tv_orderdetail_sjxx = 2131230869;
        public static final int tv_orderdetail_spsl = 2131230878;
        public static final int tv_orderdetail_spzj = 2131230879;
        public static final int tv_orderdetail_type = 2131230861;
        public static final int tv_orderdetail_xdsj = 2131230877;
        public static final int tv_originalPrice_item_list_autoservice = 2131231044;
        public static final int tv_originalprice_item_list_productlist = 2131231097;
        public static final int tv_originalprice_item_list_search_result_productlist = 2131231133;
        public static final int tv_pm_weather_homepgae = 2131231202;
        public static final int tv_popwin_buxian = 2131231125;
        public static final int tv_popwin_liangqian = 2131231127;
        public static final int tv_popwin_sanqian = 2131231128;
        public static final int tv_popwin_yiqian = 2131231126;
        public static final int tv_price_productcomment = 2131230908;
        public static final int tv_price_submitorder = 2131230960;
        public static final int tv_productname_submitorder = 2131230955;
        public static final int tv_productnumadd_submitorder = 2131230957;
        public static final int tv_productnumsubtract_submitorder = 2131230959;
        public static final int tv_productprice_submitorder = 2131230956;
        public static final int tv_ratebar_productcomment = 2131230911;
        public static final int tv_rebates_item_list_rebatesquery = 2131231105;
        public static final int tv_result_cr = 2131230750;
        public static final int tv_score_item_list_productlist = 2131231102;
        public static final int tv_score_item_list_search_result_productlist = 2131231138;
        public static final int tv_shopdetail_hoteldetail = 2131230809;
        public static final int tv_shopname_hotel_detail = 2131230804;
        public static final int tv_soldNum_item_list_autoservice = 2131231047;
        public static final int tv_soldNum_item_list_productlist = 2131231103;
        public static final int tv_soldNum_item_list_search_result_productlist = 2131231139;
        public static final int tv_state_item_list_order = 2131231087;
        public static final int tv_sxgg_mainhome = 2131231164;
        public static final int tv_sxgg_mainmall = 2131231181;
        public static final int tv_sxrm_mainhome = 2131231174;
        public static final int tv_sxxh_mainmall = 2131231185;
        public static final int tv_time = 2131230834;
        public static final int tv_time_item_list_collection = 2131231050;
        public static final int tv_time_item_list_consumptionrecord = 2131231062;
        public static final int tv_time_item_list_er = 2131231067;
        public static final int tv_time_item_list_integral = 2131231070;
        public static final int tv_time_item_list_rebatesquery = 2131231106;
        public static final int tv_time_item_shopcommentlist = 2131231121;
        public static final int tv_time_lv_lb = 2131231080;
        public static final int tv_time_weather_homepgae = 2131231200;
        public static final int tv_titel_lv_lb = 2131231081;
        public static final int tv_title_event_fragment = 2131231010;
        public static final int tv_title_item_list_autoservice = 2131231041;
        public static final int tv_title_item_list_autoservice_miaoshu = 2131231042;
        public static final int tv_totalPrice_item_list_order = 2131231085;
        public static final int tv_totalprice_submitorder = 2131230961;
        public static final int tv_type_item_list_collection = 2131231048;
        public static final int tv_username_sweeppayment = 2131230966;
        public static final int tv_vp_item_pics_help = 2131231195;
        public static final int tv_warning_event_fragment = 2131231007;
        public static final int tv_weather_weather_homepgae = 2131231201;
        public static final int tv_xieyi_register = 2131230925;
        public static final int tv_yuanPrice_detailproduct = 2131230894;
        public static final int tv_zhanghuyue_pc = 2131231191;
        public static final int tv_zhongjiangtime_event_fragment = 2131231013;
        public static final int tvcom_item_list_commentpro = 2131231061;
        public static final int tvleft1_item_lv_il = 2131231074;
        public static final int tvleft1_item_lv_list_pc = 2131231090;
        public static final int tvleft2_item_lv_il = 2131231076;
        public static final int tvleft2_item_lv_list_pc = 2131231092;
        public static final int tvname_item_list_commentpro = 2131231059;
        public static final int tvtime_item_list_commentpro = 2131231060;
        public static final int txt = 2131230749;
        public static final int txtResult = 2131230748;
        public static final int updatebottom = 2131230732;
        public static final int viewGroup_homepage = 2131231163;
        public static final int viewGroup_mall_main = 2131231180;
        public static final int viewGroup_rewardwarrant = 2131231197;
        public static final int viewfinder_view = 2131230747;
        public static final int vp_jiemian_start = 2131230843;
        public static final int vp_pics_help = 2131230797;
        public static final int webview_web = 2131230981;
        public static final int webview_web_event1 = 2131231017;
        public static final int webview_web_title = 2131230983;
        public static final int xl_img_detailproduct = 2131230887;
        /**
         * The xlistview_footer entries do not follow value order in the listing: footer_content is
         * 2131231203, footer_progressbar is 2131231204, and footer_hint_textview is 2131231205,
         * yet the hint is listed before the progress bar. The same prefix is used by
         * Layout.xlistview_footer and by the Strings.xlistview_footer_hint entries, each with its
         * own values.
         */
        public static final int xlistview_footer_content = 2131231203;
        public static final int xlistview_footer_hint_textview = 2131231205;
        public static final int xlistview_footer_progressbar = 2131231204;
        /**
         * Among the header identifiers, xlistview_header_arrow holds 2131231210 and
         * header_progressbar holds 2131231211, the highest value in this group. Both are listed
         * ahead of entries with lower values, such as header_content at 2131231206.
         */
        public static final int xlistview_header_arrow = 2131231210;
        public static final int xlistview_header_content = 2131231206;
        public static final int xlistview_header_hint_textview = 2131231208;
        public static final int xlistview_header_progressbar = 2131231211;
        public static final int xlistview_header_text = 2131231207;
        public static final int xlistview_header_time = 2131231209;
        public static final int xuzhi_detailproduct = 2131230903;
        public static final int xuzhineirong_detailpro = 2131230904;
        /**
         * Identifier.yun, 2131231027, is distinct from Drawable.yun and Anim.animation_yun.
         */
        public static final int yun = 2131231027;
        public static final int yv_RebatesQuery_hj = 2131230915;
    }

    /**
     * Layout identifiers, 117 entries, listed by name. The activity_ entries come first and hold
     * the lowest values, starting at 2130903040 for activity_accountsecurity. The other layouts
     * follow in name order. As elsewhere, a layout name that matches a name in another group, such
     * as xlistview_footer, is a separate constant.
     */
    public static final class Layout {
        public static final int activity_accountsecurity = 2130903040;
        public static final int activity_advertising = 2130903041;
        public static final int activity_autoservice_list = 2130903042;
        public static final int activity_capture = 2130903043;
        public static final int activity_captureresult = 2130903044;
        public static final int activity_changenikename = 2130903045;
        public static final int activity_changepassword = 2130903046;
        public static final int activity_changesex = 2130903047;
        public static final int activity_chongzhi = 2130903048;
        public static final int activity_collection = 2130903049;
        public static final int activity_comment_list = 2130903050;
        public static final int activity_confirmpayment = 2130903051;
        public static final int activity_consumptionrecord = 2130903052;
        public static final int activity_createqrimage = 2130903053;
        public static final int activity_detailroute = 2130903054;
        public static final int activity_evaluationrecord = 2130903055;
        public static final int activity_event = 2130903056;
        public static final int activity_event_detail = 2130903057;
        public static final int activity_facetofacepaymentresult = 2130903058;
        public static final int activity_feedback = 2130903059;
        public static final int activity_findpwd = 2130903060;
        public static final int activity_guidepage = 2130903061;
        public static final int activity_hotel_detail = 2130903062;
        public static final int activity_hotel_submitorder = 2130903063;
        public static final int activity_insideletter = 2130903064;
        public static final int activity_integral = 2130903065;
        public static final int activity_letterbox = 2130903066;
        public static final int activity_letterdetail = 2130903067;
        public static final int activity_location = 2130903068;
        public static final int activity_login = 2130903069;
        public static final int activity_main = 2130903070;
        public static final int activity_modifyheadpicture = 2130903071;
        public static final int activity_myorder_list = 2130903072;
        public static final int activity_orderdetail = 2130903073;
        public static final int activity_pc_detial = 2130903074;
        public static final int activity_phoneverification = 2130903075;
        public static final int activity_product_detail = 2130903076;
        public static final int activity_product_list = 2130903077;
        public static final int activity_productcomment = 2130903078;
        public static final int activity_productcomment_list = 2130903079;
        public static final int activity_rebatesquery = 2130903080;
        public static final int activity_recommend_list = 2130903081;
        public static final int activity_recommendrewardcenter = 2130903082;
        public static final int activity_record = 2130903083;
        public static final int activity_register = 2130903084;
        public static final int activity_registration_info = 2130903085;
        public static final int activity_reservationrecord = 2130903086;
        public static final int activity_reward_list = 2130903087;
        public static final int activity_search = 2130903088;
        public static final int activity_sellersubmit = 2130903089;
        public static final int activity_setpwd = 2130903090;
        public static final int activity_setup = 2130903091;
        public static final int activity_shop_list = 2130903092;
        public static final int activity_shopcomment_list = 2130903093;
        public static final int activity_shoplocation = 2130903094;
        public static final int activity_shoprouteplan = 2130903095;
        public static final int activity_start = 2130903096;
        public static final int activity_submitorder = 2130903097;
        public static final int activity_sweeppayment = 2130903098;
        public static final int activity_tixian = 2130903099;
        public static final int activity_wallet = 2130903100;
        public static final int activity_web = 2130903101;
        public static final int activity_web_title = 2130903102;
        public static final int activity_writeletter = 2130903103;
        public static final int activity_wxentry = 2130903104;
        public static final int customdatedialog = 2130903105;
        public static final int customprogressdialog = 2130903106;
        public static final int date_dialog = 2130903107;
        public static final int dialog_normal_layout = 2130903108;
        public static final int experience_value_homepage_main = 2130903109;
        public static final int fragment_event = 2130903110;
        public static final int fragment_event1 = 2130903111;
        public static final int fragment_myorder_list = 2130903112;
        public static final int fragment_notpaying_myorder_list = 2130903113;
        public static final int fragment_photo = 2130903114;
        public static final int fragment_search_result_product_list = 2130903115;
        public static final int fragment_start_anim = 2130903116;
        public static final int growth_value_homepage_main = 2130903117;
        public static final int gv_item_mall_main = 2130903118;
        public static final int item_fragment_dialog_event1 = 2130903119;
        public static final int item_list_autoservice = 2130903120;
        public static final int item_list_collection = 2130903121;
        public static final int item_list_comment_list = 2130903122;
        public static final int item_list_commentproduct = 2130903123;
        public static final int item_list_consumptionrecord = 2130903124;
        public static final int item_list_evaluationrecord = 2130903125;
        public static final int item_list_integral = 2130903126;
        public static final int item_list_interletter = 2130903127;
        public static final int item_list_letterbox = 2130903128;
        public static final int item_list_order = 2130903129;
        public static final int item_list_pc_list = 2130903130;
        public static final int item_list_product_list = 2130903131;
        public static final int item_list_rebatesquery = 2130903132;
        public static final int item_list_recommend = 2130903133;
        public static final int item_list_shop = 2130903134;
        public static final int item_list_shopcomment_list = 2130903135;
        public static final int item_lv_znx_tj = 2130903136;
        public static final int item_popupwindow_shoplist = 2130903137;
        public static final int item_product_search_result_list = 2130903138;
        public static final int item_reward_list = 2130903139;
        public static final int item_spinner = 2130903140;
        public static final int item_tuijiandialog = 2130903141;
        public static final int item_viewpage_homepage = 2130903142;
        public static final int pay_result = 2130903143;
        public static final int popupwindow = 2130903144;
        public static final int top_bar = 2130903145;
        public static final int top_bar1 = 2130903146;
        public static final int top_bar2 = 2130903147;
        public static final int update_bottom = 2130903148;
        public static final int vp_item_homepage_main = 2130903149;
        public static final int vp_item_mall_main = 2130903150;
        public static final int vp_item_personalcenter_main = 2130903151;
        public static final int vp_item_pics_help = 2130903152;
        public static final int vp_item_rewardwarrant_main = 2130903153;
        public static final int weather_homepage_main = 2130903154;
        /**
         * xlistview_footer, 2130903155, and xlistview_header, 2130903156, are the last two values
         * in this group. Other constants sharing the prefix live in Identifier and Strings, with
         * values from their own ranges.
         */
        public static final int xlistview_footer = 2130903155;
        public static final int xlistview_header = 2130903156;
    }

    /**
     * Raw identifiers, holding a single entry. Like every other int field here, beep is a
     * compile-time constant. Referring to it copies 2131034112 into the caller and does not load
     * this nested class.
     */
    public static final class Raw {
        public static final int beep = 2131034112;
    }

    /**
     * String identifiers, 153 entries. Each value identifies a text entry; the text itself is not
     * stored here. Names that also appear in Drawable, such as ok, nan and nv, hold unrelated
     * values. A text setter given Drawable.ok instead of Strings.ok still compiles, since both are
     * int.
     */
    public static final class Strings {
        public static final int app_name = 2131296256;
        public static final int app_tip = 2131296404;
        public static final int baoming = 2131296385;
        public static final int bjs = 2131296381;
        public static final int cainixihuan = 2131296284;
        public static final int cancel = 2131296268;
        public static final int ckpl = 2131296329;
        public static final int cksp = 2131296332;
        public static final int cumulativevalue = 2131296293;
        public static final int cxcxz = 2131296342;
        public static final int czje = 2131296310;
        public static final int czzh = 2131296308;
        public static final int ddje = 2131296314;
        public static final int ddmc = 2131296313;
        public static final int ddxx = 2131296347;
        public static final int ddzj = 2131296336;
        public static final int denglu = 2131296273;
        public static final int dpxq = 2131296331;
        public static final int dqmm = 2131296301;
        public static final int dwsx = 2131296398;
        public static final int dz = 2131296330;
        /**
         * The errcode entries follow names, not values: errcode_cancel is 2131296406, errcode_deny
         * is 2131296407, and errcode_success is 2131296405, the lowest of the four although listed
         * third. errcode_unknown is 2131296408. Code that maps a result to one of these
         * identifiers has to pick it by name.
         */
        public static final int errcode_cancel = 2131296406;
        public static final int errcode_deny = 2131296407;
        public static final int errcode_success = 2131296405;
        public static final int errcode_unknown = 2131296408;
        public static final int event1_str1 = 2131296399;
        public static final int event1_str2 = 2131296400;
        public static final int event1_str3 = 2131296401;
        public static final int fenshu = 2131296353;
        public static final int fk = 2131296396;
        public static final int fknr = 2131296321;
        public static final int forgetpwd = 2131296278;
        public static final int fsyzm = 2131296326;
        public static final int fwjs = 2131296351;
        public static final int fx = 2131296350;
        public static final int geren = 2131296262;
        public static final int gmxz = 2131296355;
        public static final int gyj = 2131296333;
        /**
         * hj1000 is a name like any other. Its value, 2131296359, has no link to the digits in the
         * name.
         */
        public static final int hj1000 = 2131296359;
        public static final int homepagerenwu = 2131296289;
        public static final int homepagerenwu1 = 2131296290;
        public static final int homepagerenwu2 = 2131296291;
        public static final int homepagerenwu3 = 2131296292;
        public static final int hqyzm = 2131296372;
        public static final int je = 2131296324;
        public static final int jiudian = 2131296258;
        public static final int jl = 2131296357;
        public static final int jlbh = 2131296356;
        public static final int jlsj = 2131296358;
        public static final int jqqd = 2131296397;
        public static final int jysj = 2131296318;
        public static final int jysm = 2131296319;
        public static final int kongqizhishu = 2131296384;
        public static final int level = 2131296294;
        public static final int ljqg = 2131296380;
        public static final int ljyd = 2131296352;
        public static final int lxfs = 2131296323;
        public static final int lxhc = 2131296362;
        public static final int meishi = 2131296257;
        public static final int more = 2131296266;
        /**
         * Strings.nan, 2131296285, and Strings.nv, 2131296286, are separate from Drawable.nan and
         * Drawable.nv.
         */
        public static final int nan = 2131296285;
        public static final int nbddsjh = 2131296337;
        public static final int nc = 2131296367;
        public static final int nv = 2131296286;
        /**
         * Strings.ok is 2131296267; Drawable.ok is 2130837642.
         */
        public static final int ok = 2131296267;
        public static final int pay_result_callback_msg = 2131296403;
        public static final int pay_result_tip = 2131296402;
        public static final int pingjia = 2131296354;
        public static final int pz = 2131296341;
        public static final int qcby = 2131296298;
        public static final int qcgz = 2131296299;
        public static final int qcqj = 2131296297;
        public static final int qcwx = 2131296296;
        public static final int qichefuwu = 2131296260;
        public static final int qrcz = 2131296312;
        public static final int qrmm = 2131296305;
        public static final int qrtj = 2131296361;
        public static final int qrtx = 2131296377;
        public static final int qrxmm = 2131296360;
        public static final int qrzf = 2131296317;
        public static final int qsrczje = 2131296311;
        public static final int qsrczzh = 2131296309;
        public static final int qsrdqmm = 2131296302;
        public static final int qsrdxyzm = 2131296327;
        public static final int qsrfknr = 2131296322;
        public static final int qsrje = 2131296369;
        public static final int qsrlxdh = 2131296364;
        public static final int qsrmm = 2131296340;
        public static final int qsrndlxfs = 2131296325;
        public static final int qsrndmc = 2131296388;
        public static final int qsrqrmm = 2131296306;
        public static final int qsrsjh = 2131296339;
        public static final int qsrtxje = 2131296376;
        public static final int qsrxmm = 2131296304;
        public static final int qsryx = 2131296365;
        public static final int qsryzm = 2131296371;
        public static final int querenmima = 2131296272;
        public static final int registe = 2131296274;
        public static final int rementuijian = 2131296261;
        public static final int rzr = 2131296334;
        public static final int saoyisao = 2131296282;
        public static final int sc = 2131296349;
        public static final int shoujidenglu = 2131296279;
        public static final int shoujihao = 2131296386;
        public static final int shoujihao11 = 2131296269;
        public static final int shoujiyzm = 2131296276;
        public static final int shouye = 2131296263;
        public static final int shurumima = 2131296271;
        public static final int shuzi0 = 2131296374;
        public static final int sjh = 2131296270;
        public static final int sjxx = 2131296346;
        public static final int sl = 2131296363;
        public static final int sr = 2131296379;
        public static final int srnc = 2131296300;
        public static final int strtxt = 2131296295;
        public static final int tianqi = 2131296383;
        public static final int tjdd = 2131296338;
        public static final int touxiang = 2131296281;
        public static final int tuijianma = 2131296283;
        public static final int txje = 2131296375;
        public static final int wc = 2131296343;
        public static final int weixinzhifu = 2131296287;
        public static final int wendu = 2131296382;
        public static final int wfk = 2131296345;
        public static final int wxtsh = 2131296395;
        public static final int wzje = 2131296315;
        public static final int xieyi = 2131296277;
        public static final int xiuxianyule = 2131296259;
        public static final int xj = 2131296335;
        /**
         * The xlistview text identifiers split by position: the two footer hints hold 2131296393
         * and 2131296394, and the header hints run from 2131296389 to 2131296392. The header
         * entries are listed after the footer entries but have lower values.
         */
        public static final int xlistview_footer_hint_normal = 2131296393;
        public static final int xlistview_footer_hint_ready = 2131296394;
        public static final int xlistview_header_hint_loading = 2131296391;
        public static final int xlistview_header_hint_normal = 2131296389;
        public static final int xlistview_header_hint_ready = 2131296390;
        public static final int xlistview_header_last_time = 2131296392;
        public static final int xmm = 2131296303;
        public static final int xuanshangling = 2131296265;
        public static final int xyzf = 2131296316;
        public static final int yanzheng = 2131296275;
        public static final int yfk = 2131296344;
        public static final int youxiang = 2131296366;
        public static final int yz = 2131296328;
        public static final int yzm = 2131296370;
        public static final int yzm1 = 2131296387;
        public static final int zfcg = 2131296320;
        public static final int zhifubao = 2131296288;
        public static final int zhifubaobangding = 2131296280;
        public static final int zhm = 2131296368;
        public static final int zhuanlecheng = 2131296264;
        public static final int zhumm = 2131296307;
        public static final int zhye = 2131296373;
        public static final int zkk = 2131296378;
        public static final int zxl = 2131296348;
    }

    /**
     * Style identifiers, 25 entries. AppBaseTheme, at 2131361792, holds the lowest value and
     * AppTheme the next. Names with underscores, such as Base_W_H_M and Dialog_No_Border, are
     * single identifiers; the underscores do not nest one style inside another in this code.
     * Dialog, CustomDialog and Dialog_No_Border are three independent constants.
     */
    public static final class Style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
        public static final int Base_PopupWindow = 2131361816;
        public static final int Base_Radiobutton_RelativeLayout_horizontal = 2131361798;
        public static final int Base_Radiobutton_horizontal = 2131361797;
        public static final int Base_W_H_M = 2131361794;
        public static final int Base_W_H_MW = 2131361795;
        public static final int Base_W_H_W = 2131361796;
        public static final int CustomDate = 2131361811;
        public static final int CustomDateDialog = 2131361812;
        public static final int CustomDialog = 2131361808;
        public static final int CustomProgressDialog = 2131361809;
        public static final int CustomRadioButton = 2131361810;
        public static final int Dialog = 2131361804;
        public static final int Dialog_No_Border = 2131361815;
        public static final int EditTextStyle = 2131361799;
        public static final int NavPage = 2131361813;
        public static final int baseline = 2131361807;
        public static final int custom_rb = 2131361803;
        public static final int text_18_666666 = 2131361806;
        public static final int text_18_ffffff = 2131361805;
        /**
         * The top_bar styles hold 2131361800 to 2131361802, with bartitle lowest, bartitle at 800,
         * barback at 801 and barOk at 802, the reverse of their listing order.
         */
        public static final int top_bar_barOk = 2131361802;
        public static final int top_bar_barback = 2131361801;
        public static final int top_bar_bartitle = 2131361800;
        public static final int transcutestyle = 2131361814;
    }

    /**
     * Pairs each attribute-set array with index constants for positions in it. An index constant
     * is not a resource identifier: CircleImageView_border_color is 1, the slot in
     * Styleable.CircleImageView that holds Attr.border_color's value 2130771969. Android's
     * obtainStyledAttributes accepts such an array and returns a TypedArray indexed by position in
     * it, so an index constant only gives the right attribute while the array keeps the same
     * order. The int index constants are compile-time constants, but the arrays are not. They are
     * built when this nested class is first initialized, and each later read returns that same
     * array object.
     */
    public static final class Styleable {
        /**
         * Example trace: CircleImageView_border_color = 1, and Styleable.CircleImageView[1] is
         * 2130771969, equal to Attr.border_color. Reading slot 1 of a value array built from
         * CircleImageView therefore gives the border color.
         */
        public static final int CircleImageView_border_color = 1;
        /**
         * Index 0 points at Styleable.CircleImageView[0], which is 2130771968, equal to
         * Attr.border_width.
         */
        public static final int CircleImageView_border_width = 0;
        /**
         * Styleable.PagerSlidingTabStrip[2] is 2130771972, equal to Attr.pstsDividerColor, so
         * index 2 reads the divider color.
         */
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        /**
         * pstsIndicatorColor is index 0 because its attribute value, 2130771970, is the lowest of
         * the eleven and comes first in the array.
         */
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        /**
         * Index 7 selects 2130771977 in Styleable.PagerSlidingTabStrip, the value of
         * Attr.pstsScrollOffset.
         */
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        /**
         * Index 10 is the last valid position in Styleable.PagerSlidingTabStrip, which has eleven
         * elements. A larger index would go past the end of any value array built from it.
         */
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        /**
         * Index 1 selects 2130771971, the value of Attr.pstsUnderlineColor. Its neighbour
         * PagerSlidingTabStrip_pstsUnderlineHeight = 4 selects 2130771974. Each index matches the
         * attribute of the same name at that position.
         */
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        /**
         * Holds the two CircleImageView attribute values in ascending order, border_width then
         * border_color. The elements are literals equal to Attr.border_width and
         * Attr.border_color, not references to those fields. Changing an Attr value requires the
         * same change here, or index 0 and 1 stop matching their attributes. The array is built
         * once, when Styleable is initialized.
         */
        public static final int[] CircleImageView = new int[]{2130771968, 2130771969};
        /**
         * Holds all eleven psts attribute values, from 2130771970 up to 2130771980, in ascending
         * order. Each position equals the matching PagerSlidingTabStrip_ index constant above, for
         * example position 9 holding 2130771979 for pstsShouldExpand. Adding, removing or
         * reordering an element shifts every later position, so the index constants must change
         * with it.
         */
        public static final int[] PagerSlidingTabStrip = new int[]{2130771970, 2130771971, 2130771972, 2130771973,
                2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980};
    }

}
