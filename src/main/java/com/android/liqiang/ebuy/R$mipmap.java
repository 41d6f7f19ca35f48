/*
 * Maps each mipmap image name to a fixed int resource ID. Code can name an icon or background at
 * compile time and pass the int to Android APIs such as ImageView.setImageResource or
 * Resources.getDrawable, which pick the bitmap for the current screen density. The class holds
 * only public static final int constants, with no state or methods, so there is no call order to
 * keep. Every value has the form 0x7f0eNNNN: package byte 0x7f, type byte 0x0e for mipmap, and a
 * 16-bit entry index. Entries follow name order from arcode1 = 0x0000 to zanwupingjia2 = 0x016b
 * (363), which gives 364 IDs.
 */
package com.android.liqiang.ebuy;

/**
 * The class is final and has only static final int fields set from literals, so each field is a
 * compile-time constant. javac writes the number straight into every class that reads it rather
 * than loading R$mipmap at run time. A changed value here reaches a caller only after that caller
 * is compiled again.
 */
public final class R$mipmap {
    /**
     * arcode1 to arcode4 hold entries 0 to 3. Split 0x7f0e0003 into package 0x7f, type 0x0e and
     * entry 3. The type byte keeps it apart from the plurals (0x0f) and raw (0x10) IDs that use
     * the same entry numbers.
     */
    public static final int arcode1 = 0x7f0e0000;
    public static final int arcode2 = 0x7f0e0001;
    public static final int arcode3 = 0x7f0e0002;
    public static final int arcode4 = 0x7f0e0003;
    public static final int arr_back = 0x7f0e0004;
    public static final int arr_back_white = 0x7f0e0005;
    public static final int arr_down = 0x7f0e0006;
    public static final int arr_go = 0x7f0e0007;
    public static final int arr_left = 0x7f0e0008;
    public static final int arrow = 0x7f0e0009;
    public static final int arrow_down_gold = 0x7f0e000a;
    public static final int arrow_down_gray = 0x7f0e000b;
    public static final int arrow_up_gold = 0x7f0e000c;
    public static final int arrow_up_gray = 0x7f0e000d;
    /**
     * back_gray (0x0e) sorts before backgold (0x0f) because '_' (0x5F) is lower than 'g' (0x67).
     * The same rule puts mem_vip_mask_bg (0xae) before member_search (0xaf) further down.
     */
    public static final int back_gray = 0x7f0e000e;
    public static final int backgold = 0x7f0e000f;
    public static final int banner_bot_arrow = 0x7f0e0010;
    public static final int banner_bot_bg = 0x7f0e0011;
    public static final int bg_mem_gold_bg = 0x7f0e0012;
    public static final int bg_my_wallet = 0x7f0e0013;
    public static final int bg_platinum_super = 0x7f0e0014;
    public static final int bg_trans = 0x7f0e0015;
    public static final int bg_trans_friend = 0x7f0e0016;
    public static final int bot_nav_ico = 0x7f0e0017;
    /**
     * box_checked (0x18) and box_normal (0x19) are the two states of one control as two separate
     * IDs. Showing a change of state means setting the other constant.
     */
    public static final int box_checked = 0x7f0e0018;
    public static final int box_normal = 0x7f0e0019;
    public static final int btn_playvideo = 0x7f0e001a;
    public static final int cam_pink = 0x7f0e001b;
    public static final int cams_gray = 0x7f0e001c;
    public static final int card_mem_chunkr = 0x7f0e001d;
    public static final int card_mem_gold = 0x7f0e001e;
    /**
     * card_mem_gold2 comes right after card_mem_gold because a name that is a prefix of another
     * sorts first. mm_empty (0xd0) and mm_empty_02 (0xd1) follow the same rule.
     */
    public static final int card_mem_gold2 = 0x7f0e001f;
    public static final int card_mem_vip = 0x7f0e0020;
    public static final int card_member = 0x7f0e0021;
    public static final int card_vip = 0x7f0e0022;
    public static final int cart_blank = 0x7f0e0023;
    public static final int cart_gold = 0x7f0e0024;
    public static final int cart_gray_top = 0x7f0e0025;
    public static final int cart_nor = 0x7f0e0026;
    public static final int cart_white = 0x7f0e0027;
    public static final int cart_white_home = 0x7f0e0028;
    public static final int cart_yellow = 0x7f0e0029;
    public static final int category_white = 0x7f0e002a;
    public static final int category_yellow = 0x7f0e002b;
    public static final int center = 0x7f0e002c;
    public static final int center_no = 0x7f0e002d;
    public static final int check_failed = 0x7f0e002e;
    public static final int checked = 0x7f0e002f;
    public static final int checking = 0x7f0e0030;
    public static final int choose = 0x7f0e0031;
    public static final int close = 0x7f0e0032;
    public static final int contract_list_item = 0x7f0e0033;
    public static final int create_user = 0x7f0e0034;
    public static final int dcode = 0x7f0e0035;
    public static final int deep_gold = 0x7f0e0036;
    public static final int default_advert = 0x7f0e0037;
    public static final int del_pink = 0x7f0e0038;
    public static final int delete_x = 0x7f0e0039;
    public static final int delete_zj = 0x7f0e003a;
    public static final int dep_bg = 0x7f0e003b;
    public static final int detail_default = 0x7f0e003c;
    public static final int edit_pink = 0x7f0e003d;
    /**
     * The extend_* images get IDs by the alphabetical order of their names, not by the number word
     * in them: four = 0x3e, one = 0x3f, three = 0x40, two = 0x41. Adding offsets to extend_one
     * fails: extend_one + 1 is extend_three, and extend_one + 3 is 0x7f0e0042, eye_close. Ordered
     * pages need an explicit list of these constants.
     */
    public static final int extend_four = 0x7f0e003e;
    public static final int extend_one = 0x7f0e003f;
    public static final int extend_three = 0x7f0e0040;
    public static final int extend_two = 0x7f0e0041;
    public static final int eye_close = 0x7f0e0042;
    public static final int eye_open = 0x7f0e0043;
    public static final int gantanhao_icon = 0x7f0e0044;
    public static final int go_back_arrow = 0x7f0e0045;
    public static final int go_top_new = 0x7f0e0046;
    public static final int gold = 0x7f0e0047;
    public static final int gold_banner = 0x7f0e0048;
    public static final int gold_label = 0x7f0e0049;
    public static final int gold_label_b = 0x7f0e004a;
    public static final int gold_label_b2 = 0x7f0e004b;
    public static final int gold_no = 0x7f0e004c;
    public static final int good_manage = 0x7f0e004d;
    public static final int good_upd = 0x7f0e004e;
    public static final int green = 0x7f0e004f;
    /**
     * The same ordering applies here: guild_four = 0x50, guild_one = 0x51, guild_three = 0x52,
     * guild_two = 0x53. Their IDs run in reverse of the order of the names' number words.
     */
    public static final int guild_four = 0x7f0e0050;
    public static final int guild_one = 0x7f0e0051;
    public static final int guild_three = 0x7f0e0052;
    public static final int guild_two = 0x7f0e0053;
    public static final int hand = 0x7f0e0054;
    public static final int header = 0x7f0e0055;
    public static final int header_allpro = 0x7f0e0056;
    public static final int header_feature_style = 0x7f0e0057;
    public static final int header_hot_style = 0x7f0e0058;
    public static final int header_spec_style = 0x7f0e0059;
    public static final int home_category_bg = 0x7f0e005a;
    /**
     * home_five (0x5b), home_four (0x5c), home_one (0x5e), home_three (0x5f) and home_two (0x60)
     * sort by name. home_message (0x5d) falls between four and one, so the numbered home images
     * are not even one contiguous run.
     */
    public static final int home_five = 0x7f0e005b;
    public static final int home_four = 0x7f0e005c;
    public static final int home_message = 0x7f0e005d;
    public static final int home_one = 0x7f0e005e;
    public static final int home_three = 0x7f0e005f;
    public static final int home_two = 0x7f0e0060;
    public static final int home_white = 0x7f0e0061;
    public static final int home_yellow = 0x7f0e0062;
    public static final int home_zj = 0x7f0e0063;
    public static final int ico = 0x7f0e0064;
    public static final int ico_app = 0x7f0e0065;
    public static final int ico_face_loginerror = 0x7f0e0066;
    public static final int ico_up_home = 0x7f0e0067;
    public static final int ico_zhuanpan_red = 0x7f0e0068;
    public static final int icon_address = 0x7f0e0069;
    public static final int icon_back = 0x7f0e006a;
    public static final int icon_cancel = 0x7f0e006b;
    /**
     * Levels 0 to 3 are contiguous from 0x6c to 0x6f, so levelN = icon_certification_level0 + N.
     * For example, level2 = 0x7f0e006c + 2 = 0x7f0e006e. That sum stays right only while no other
     * name sorts inside the block.
     */
    public static final int icon_certification_level0 = 0x7f0e006c;
    public static final int icon_certification_level1 = 0x7f0e006d;
    public static final int icon_certification_level2 = 0x7f0e006e;
    public static final int icon_certification_level3 = 0x7f0e006f;
    public static final int icon_close_black = 0x7f0e0070;
    public static final int icon_coupon_empty = 0x7f0e0071;
    public static final int icon_coupon_list_empty = 0x7f0e0072;
    public static final int icon_enterprise = 0x7f0e0073;
    public static final int icon_forgetpay_warning = 0x7f0e0074;
    public static final int icon_gods_type = 0x7f0e0075;
    public static final int icon_goods_go = 0x7f0e0076;
    public static final int icon_mywallet_password = 0x7f0e0077;
    public static final int icon_mywallet_yue = 0x7f0e0078;
    public static final int icon_ordered = 0x7f0e0079;
    public static final int icon_ovalbutton_minus = 0x7f0e007a;
    public static final int icon_ovalbutton_plus = 0x7f0e007b;
    public static final int icon_send = 0x7f0e007c;
    public static final int icon_transport = 0x7f0e007d;
    public static final int icon_transport_gray = 0x7f0e007e;
    /**
     * The unverified set repeats that layout from 0x7f0e007f: adding 3 reaches
     * icon_uncertification_level3 at 0x7f0e0082.
     */
    public static final int icon_uncertification_level0 = 0x7f0e007f;
    public static final int icon_uncertification_level1 = 0x7f0e0080;
    public static final int icon_uncertification_level2 = 0x7f0e0081;
    public static final int icon_uncertification_level3 = 0x7f0e0082;
    public static final int icon_unpay = 0x7f0e0083;
    public static final int icon_unreceived = 0x7f0e0084;
    public static final int icon_v2 = 0x7f0e0085;
    public static final int icon_v3 = 0x7f0e0086;
    public static final int label_hot = 0x7f0e0087;
    public static final int label_long_golden = 0x7f0e0088;
    public static final int label_long_vip = 0x7f0e0089;
    public static final int label_new = 0x7f0e008a;
    public static final int label_pro_title = 0x7f0e008b;
    public static final int label_usr_golden = 0x7f0e008c;
    public static final int label_usr_vip = 0x7f0e008d;
    public static final int label_vip = 0x7f0e008e;
    public static final int left_ico = 0x7f0e008f;
    public static final int line = 0x7f0e0090;
    public static final int list_white = 0x7f0e0091;
    public static final int list_white_sm = 0x7f0e0092;
    public static final int loadsir_empty = 0x7f0e0093;
    public static final int loadsir_error = 0x7f0e0094;
    public static final int lock_gray = 0x7f0e0095;
    public static final int login_now = 0x7f0e0096;
    public static final int logo_black = 0x7f0e0097;
    public static final int logo_white = 0x7f0e0098;
    public static final int m_4_transportation = 0x7f0e0099;
    public static final int m_red = 0x7f0e009a;
    public static final int main_nav_bg = 0x7f0e009b;
    public static final int map_pink = 0x7f0e009c;
    public static final int mart_reg_bg = 0x7f0e009d;
    public static final int mart_reg_btn = 0x7f0e009e;
    public static final int mem_add_gold = 0x7f0e009f;
    public static final int mem_buy_gold = 0x7f0e00a0;
    public static final int mem_center_bg = 0x7f0e00a1;
    public static final int mem_center_mask_bg = 0x7f0e00a2;
    public static final int mem_gold_bg = 0x7f0e00a3;
    public static final int mem_head_center_bg = 0x7f0e00a4;
    public static final int mem_head_ck_bg = 0x7f0e00a5;
    public static final int mem_head_gold_bg = 0x7f0e00a6;
    public static final int mem_head_vip_bg = 0x7f0e00a7;
    public static final int mem_info = 0x7f0e00a8;
    public static final int mem_info_white = 0x7f0e00a9;
    public static final int mem_partner_bg = 0x7f0e00aa;
    public static final int mem_partner_mask_bg = 0x7f0e00ab;
    public static final int mem_rechare = 0x7f0e00ac;
    public static final int mem_vip_bg = 0x7f0e00ad;
    public static final int mem_vip_mask_bg = 0x7f0e00ae;
    public static final int member_search = 0x7f0e00af;
    public static final int memberwhite = 0x7f0e00b0;
    public static final int message_gray = 0x7f0e00b1;
    public static final int message_white = 0x7f0e00b2;
    public static final int mine = 0x7f0e00b3;
    public static final int mine_ckhhr = 0x7f0e00b4;
    public static final int mine_foot = 0x7f0e00b5;
    public static final int mine_normal_bg = 0x7f0e00b6;
    public static final int mine_qyhy = 0x7f0e00b7;
    public static final int mine_salelist = 0x7f0e00b8;
    public static final int mine_white = 0x7f0e00b9;
    public static final int mine_yellow = 0x7f0e00ba;
    public static final int minus = 0x7f0e00bb;
    /**
     * The numbered mm_ series holds 1, 2, 3 and 5 at 0xbc to 0xbf. The 4 sits at
     * m_4_transportation, 0x7f0e0099, far from the rest, so no base-plus-offset rule covers all
     * five.
     */
    public static final int mm_1_makeorder = 0x7f0e00bc;
    public static final int mm_2_send = 0x7f0e00bd;
    public static final int mm_3_transport = 0x7f0e00be;
    public static final int mm_5_signfor = 0x7f0e00bf;
    public static final int mm_add_edit = 0x7f0e00c0;
    public static final int mm_back = 0x7f0e00c1;
    public static final int mm_back_black = 0x7f0e00c2;
    public static final int mm_back_close = 0x7f0e00c3;
    public static final int mm_card = 0x7f0e00c4;
    public static final int mm_close = 0x7f0e00c5;
    public static final int mm_close_dialog = 0x7f0e00c6;
    public static final int mm_close_small = 0x7f0e00c7;
    public static final int mm_copy = 0x7f0e00c8;
    public static final int mm_d9_botm = 0x7f0e00c9;
    public static final int mm_d9_center = 0x7f0e00ca;
    public static final int mm_d9_top = 0x7f0e00cb;
    public static final int mm_delete = 0x7f0e00cc;
    public static final int mm_down = 0x7f0e00cd;
    public static final int mm_edit = 0x7f0e00ce;
    public static final int mm_edit_goods = 0x7f0e00cf;
    public static final int mm_empty = 0x7f0e00d0;
    public static final int mm_empty_02 = 0x7f0e00d1;
    public static final int mm_function_down = 0x7f0e00d2;
    public static final int mm_function_up = 0x7f0e00d3;
    /**
     * mm_home_1 to mm_home_9 are nine consecutive entries, so mm_home_n = 0x7f0e00d3 + n; for n =
     * 7 that gives 0x7f0e00da. Single digits sort like numbers. A name such as mm_home_10 would
     * sort between mm_home_1 and mm_home_2 and move 2 to 9 up by one.
     */
    public static final int mm_home_1 = 0x7f0e00d4;
    public static final int mm_home_2 = 0x7f0e00d5;
    public static final int mm_home_3 = 0x7f0e00d6;
    public static final int mm_home_4 = 0x7f0e00d7;
    public static final int mm_home_5 = 0x7f0e00d8;
    public static final int mm_home_6 = 0x7f0e00d9;
    public static final int mm_home_7 = 0x7f0e00da;
    public static final int mm_home_8 = 0x7f0e00db;
    public static final int mm_home_9 = 0x7f0e00dc;
    /**
     * mm_ic_1 and mm_ic_2 come before mm_icon_1 because '_' (0x5F) is lower than 'o' (0x6F).
     */
    public static final int mm_ic_1 = 0x7f0e00dd;
    public static final int mm_ic_2 = 0x7f0e00de;
    public static final int mm_icon_1 = 0x7f0e00df;
    public static final int mm_icon_2 = 0x7f0e00e0;
    public static final int mm_into = 0x7f0e00e1;
    public static final int mm_member_1 = 0x7f0e00e2;
    public static final int mm_member_2 = 0x7f0e00e3;
    public static final int mm_more = 0x7f0e00e4;
    public static final int mm_ndelete = 0x7f0e00e5;
    public static final int mm_notify = 0x7f0e00e6;
    public static final int mm_recharge = 0x7f0e00e7;
    public static final int mm_return = 0x7f0e00e8;
    public static final int mm_right = 0x7f0e00e9;
    public static final int mm_right_arrow = 0x7f0e00ea;
    public static final int mm_search = 0x7f0e00eb;
    public static final int mm_search_black = 0x7f0e00ec;
    public static final int mm_select = 0x7f0e00ed;
    public static final int mm_share = 0x7f0e00ee;
    public static final int mm_show_tob = 0x7f0e00ef;
    /**
     * mm_status is 0xf0 and mm_status_1 to mm_status_4 follow at 0xf1 to 0xf4. So mm_status + n
     * gives mm_status_n for n from 1 to 4, and n = 0 gives mm_status itself.
     */
    public static final int mm_status = 0x7f0e00f0;
    public static final int mm_status_1 = 0x7f0e00f1;
    public static final int mm_status_2 = 0x7f0e00f2;
    public static final int mm_status_3 = 0x7f0e00f3;
    public static final int mm_status_4 = 0x7f0e00f4;
    public static final int mm_top_notify = 0x7f0e00f5;
    public static final int mm_up = 0x7f0e00f6;
    public static final int mm_update_error = 0x7f0e00f7;
    public static final int mm_xin = 0x7f0e00f8;
    public static final int mobile_gray = 0x7f0e00f9;
    public static final int mobile_white = 0x7f0e00fa;
    public static final int my_address = 0x7f0e00fb;
    public static final int my_cash = 0x7f0e00fc;
    public static final int my_facescan = 0x7f0e00fd;
    public static final int my_intergral = 0x7f0e00fe;
    public static final int my_member = 0x7f0e00ff;
    public static final int my_option = 0x7f0e0100;
    public static final int my_service = 0x7f0e0101;
    public static final int my_tickets = 0x7f0e0102;
    public static final int my_weishop = 0x7f0e0103;
    public static final int next = 0x7f0e0104;
    public static final int normal = 0x7f0e0105;
    public static final int off_with_txt = 0x7f0e0106;
    public static final int on_with_txt = 0x7f0e0107;
    public static final int option_white = 0x7f0e0108;
    /**
     * order_receive_hover (0x111), order_receive_hover2 (0x112) and order_receive_hover_red
     * (0x113) keep name order. The digit '2' (0x32) sorts below '_' (0x5F), so hover2 comes before
     * hover_red.
     */
    public static final int order_all = 0x7f0e0109;
    public static final int order_backchange2 = 0x7f0e010a;
    public static final int order_backchange_hover2 = 0x7f0e010b;
    public static final int order_cancel2 = 0x7f0e010c;
    public static final int order_checked = 0x7f0e010d;
    public static final int order_checking = 0x7f0e010e;
    public static final int order_ok_hover = 0x7f0e010f;
    public static final int order_receive2 = 0x7f0e0110;
    public static final int order_receive_hover = 0x7f0e0111;
    public static final int order_receive_hover2 = 0x7f0e0112;
    public static final int order_receive_hover_red = 0x7f0e0113;
    public static final int order_recharge2 = 0x7f0e0114;
    public static final int order_recharge_complete = 0x7f0e0115;
    public static final int order_recharge_hover = 0x7f0e0116;
    public static final int order_release_gray = 0x7f0e0117;
    public static final int order_reply_gray = 0x7f0e0118;
    public static final int partner = 0x7f0e0119;
    public static final int partner2 = 0x7f0e011a;
    public static final int partner_no = 0x7f0e011b;
    public static final int pay_alipay = 0x7f0e011c;
    public static final int pay_overage = 0x7f0e011d;
    public static final int pay_wechat = 0x7f0e011e;
    public static final int pink = 0x7f0e011f;
    public static final int platinum_ico_super = 0x7f0e0120;
    public static final int plus = 0x7f0e0121;
    public static final int plus_white = 0x7f0e0122;
    public static final int purple = 0x7f0e0123;
    /**
     * radio_checked (0x124) and radio_normal (0x125) are another pair of separate state IDs, like
     * box_checked and box_normal.
     */
    public static final int radio_checked = 0x7f0e0124;
    public static final int radio_normal = 0x7f0e0125;
    public static final int receive = 0x7f0e0126;
    public static final int red = 0x7f0e0127;
    public static final int red_dot = 0x7f0e0128;
    public static final int release = 0x7f0e0129;
    public static final int release_user = 0x7f0e012a;
    public static final int roller_hov = 0x7f0e012b;
    public static final int roller_normal = 0x7f0e012c;
    public static final int sales_gold = 0x7f0e012d;
    public static final int save_white = 0x7f0e012e;
    public static final int scopeplus_white = 0x7f0e012f;
    public static final int search = 0x7f0e0130;
    public static final int service_gold = 0x7f0e0131;
    public static final int services_sales = 0x7f0e0132;
    public static final int services_white = 0x7f0e0133;
    public static final int shadow_style_gray = 0x7f0e0134;
    public static final int share_bg = 0x7f0e0135;
    public static final int share_white = 0x7f0e0136;
    public static final int shareshop_bg1 = 0x7f0e0137;
    public static final int shareshop_bg2 = 0x7f0e0138;
    public static final int shareshop_bg3 = 0x7f0e0139;
    public static final int shop_vip = 0x7f0e013a;
    public static final int shop_white = 0x7f0e013b;
    public static final int shop_yellow = 0x7f0e013c;
    public static final int shut = 0x7f0e013d;
    public static final int shut_goldgray = 0x7f0e013e;
    public static final int sign_faile = 0x7f0e013f;
    public static final int sign_sucess = 0x7f0e0140;
    public static final int skin_default = 0x7f0e0141;
    public static final int skin_mayday = 0x7f0e0142;
    public static final int skin_newyear = 0x7f0e0143;
    public static final int skin_set = 0x7f0e0144;
    public static final int slices = 0x7f0e0145;
    public static final int sm_bord_pink = 0x7f0e0146;
    public static final int star_darken = 0x7f0e0147;
    public static final int star_lighten = 0x7f0e0148;
    public static final int sub_feature_bg = 0x7f0e0149;
    public static final int t2_bg = 0x7f0e014a;
    /**
     * thumbs1 to thumbs4 are 0x14b to 0x14e, so thumbsN = 0x7f0e014a + N; thumbs3 is 0x7f0e014d.
     * The base 0x7f0e014a itself is t2_bg, not a thumbs image, so N = 0 is outside the set.
     */
    public static final int thumbs1 = 0x7f0e014b;
    public static final int thumbs2 = 0x7f0e014c;
    public static final int thumbs3 = 0x7f0e014d;
    public static final int thumbs4 = 0x7f0e014e;
    public static final int tip_bottom_jt = 0x7f0e014f;
    public static final int tip_ckhhr = 0x7f0e0150;
    public static final int tip_known = 0x7f0e0151;
    public static final int tip_mall = 0x7f0e0152;
    public static final int tip_mall_arr = 0x7f0e0153;
    /**
     * tip_member (0x154), tip_member_hasdata (0x155) and tip_memberdetail (0x156) sort this way
     * because '_' is lower than 'd'.
     */
    public static final int tip_member = 0x7f0e0154;
    public static final int tip_member_hasdata = 0x7f0e0155;
    public static final int tip_memberdetail = 0x7f0e0156;
    public static final int tip_qyhy = 0x7f0e0157;
    public static final int tip_top_jt = 0x7f0e0158;
    public static final int title_hot = 0x7f0e0159;
    public static final int title_new_daily = 0x7f0e015a;
    public static final int top_nav_bg = 0x7f0e015b;
    public static final int trans = 0x7f0e015c;
    public static final int trans_gold = 0x7f0e015d;
    public static final int trashcan = 0x7f0e015e;
    public static final int txt = 0x7f0e015f;
    public static final int unchecked = 0x7f0e0160;
    public static final int upgrade_bg = 0x7f0e0161;
    public static final int upgrade_buy_low = 0x7f0e0162;
    public static final int upgrade_buy_now = 0x7f0e0163;
    public static final int user_default = 0x7f0e0164;
    public static final int vip_btn_bg = 0x7f0e0165;
    public static final int vip_dep_title = 0x7f0e0166;
    public static final int vip_no = 0x7f0e0167;
    public static final int vip_order = 0x7f0e0168;
    public static final int vip_top_bg = 0x7f0e0169;
    public static final int visitorlabel = 0x7f0e016a;
    /**
     * The last entry is 0x016b (363). A new name that sorts after it would take 0x016c. A new name
     * that sorts earlier moves every later entry up by one, so an ID stored outside the build can
     * point at a different image once the resources change.
     */
    public static final int zanwupingjia2 = 0x7f0e016b;
}
