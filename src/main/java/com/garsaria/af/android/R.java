package com.garsaria.af.android;

public final class R {

    public static final class anim {

        public static final int slide_in_from_bottom=2130968576;

        public static final int slide_in_from_top=2130968577;

        public static final int slide_out_to_bottom=2130968578;

        public static final int slide_out_to_top=2130968579;
    }

    public static final class array {

        public static final int country_codes=2131361792;

        public static final int preferences_front_light_values=2131361793;

        public static final int preferences_front_light_options=2131361794;

        public static final int knowledge_titles=2131361795;

        public static final int knowledge_ways=2131361796;

        public static final int knowledge_times=2131361797;
    }

    public static final class attr {
        public static final int ptrAdapterViewBackground=2130771984;
        public static final int ptrAnimationStyle=2130771980;
        public static final int ptrDrawable=2130771974;
        public static final int ptrDrawableBottom=2130771986;
        public static final int ptrDrawableEnd=2130771976;
        public static final int ptrDrawableStart=2130771975;
        public static final int ptrDrawableTop=2130771985;
        public static final int ptrHeaderBackground=2130771969;
        public static final int ptrHeaderSubTextColor=2130771971;
        public static final int ptrHeaderTextAppearance=2130771978;
        public static final int ptrHeaderTextColor=2130771970;
        public static final int ptrListViewExtrasEnabled=2130771982;
        public static final int ptrMode=2130771972;
        public static final int ptrOverScroll=2130771977;
        public static final int ptrRefreshableViewBackground=2130771968;
        public static final int ptrRotateDrawableWhilePulling=2130771983;
        public static final int ptrScrollingWhileRefreshingEnabled=2130771981;
        public static final int ptrShowIndicator=2130771973;
        public static final int ptrSubHeaderTextAppearance=2130771979;
    }

    public static final class color {

        public static final int contents_text=2131427328;

        public static final int encode_view=2131427329;

        public static final int possible_result_points=2131427330;

        public static final int result_minor_text=2131427331;

        public static final int result_points=2131427332;

        public static final int result_text=2131427333;

        public static final int result_view=2131427334;

        public static final int status_text=2131427335;

        public static final int transparent=2131427336;

        public static final int viewfinder_laser=2131427337;

        public static final int viewfinder_mask=2131427338;

        public static final int green=2131427339;

        public static final int page_back=2131427340;

        public static final int logo_text_color=2131427341;

        public static final int white=2131427342;

        public static final int login_with_other_plat_text_color=2131427343;

        public static final int mycolor=2131427344;

        public static final int tae_sdk_login_qr_colors_highlight=2131427345;
    }

    public static final class dimen {

        public static final int indicator_right_padding=2131165184;

        public static final int indicator_corner_radius=2131165185;

        public static final int indicator_internal_padding=2131165186;

        public static final int header_footer_left_right_padding=2131165187;

        public static final int header_footer_top_bottom_padding=2131165188;

        public static final int activity_horizontal_margin=2131165189;

        public static final int activity_vertical_margin=2131165190;

        public static final int standard_padding=2131165191;

        public static final int half_padding=2131165192;
    }

    public static final class drawable {

        public static final int aboutquede=2130837504;

        public static final int actionbar_bg=2130837505;

        public static final int add=2130837506;

        public static final int add_cart=2130837507;

        public static final int arrow=2130837508;

        public static final int auth_follow_cb_chd=2130837509;

        public static final int auth_follow_cb_unc=2130837510;

        public static final int auth_title_back=2130837511;

        public static final int back=2130837512;

        public static final int back2=2130837513;

        public static final int bad=2130837514;

        public static final int bad_reputation_bg=2130837515;

        public static final int badreputation_off=2130837516;

        public static final int badreputation_on=2130837517;

        public static final int baidu=2130837518;

        public static final int bj2=2130837519;

        public static final int blue_point=2130837520;

        public static final int btn_back_nor=2130837521;

        public static final int btn_cancel_back=2130837522;

        public static final int buy=2130837523;

        public static final int cabinet_back=2130837524;

        public static final int cabinet_cell=2130837525;

        public static final int cancle=2130837526;

        public static final int cancle_btn=2130837527;

        public static final int checkbox_selectable=2130837528;

        public static final int checkbox_selected=2130837529;

        public static final int checkbox_status=2130837530;

        public static final int choose=2130837531;

        public static final int classic_platform_corners_bg=2130837532;

        public static final int close=2130837533;

        public static final int closedialog=2130837534;

        public static final int com_taobao_tae_sdk_root_cer=2130837535;

        public static final int com_taobao_tae_sdk_simple_toast_bg=2130837536;

        public static final int com_taobao_tae_sdk_web_view_title_bar_back=2130837537;

        public static final int comment_icon_bg=2130837538;

        public static final int company_logo=2130837539;

        public static final int company_school=2130837540;

        public static final int confirm=2130837541;

        public static final int coupon_icon=2130837542;

        public static final int create_qrcode=2130837543;

        public static final int custom_button_bg=2130837544;

        public static final int custom_edittext_bg=2130837545;

        public static final int custom_rect_bg=2130837546;

        public static final int cutline=2130837547;

        public static final int default_ptr_flip=2130837548;

        public static final int default_ptr_rotate=2130837549;

        public static final int delete=2130837550;

        public static final int delete_over=2130837551;

        public static final int delete_selectable_background=2130837552;

        public static final int dialog=2130837553;

        public static final int dialog_wait_wheel=2130837554;

        public static final int earth=2130837555;

        public static final int edittext_back=2130837556;

        public static final int factorysell=2130837557;

        public static final int gerenzhongxin=2130837558;

        public static final int gerenzhongxin1=2130837559;

        public static final int good=2130837560;

        public static final int good_reputation_bg=2130837561;

        public static final int goodreputation_off=2130837562;

        public static final int goodreputation_on=2130837563;

        public static final int google=2130837564;

        public static final int gray_point=2130837565;

        public static final int head_icon=2130837566;

        public static final int home_btn_bg=2130837567;

        public static final int home_off=2130837568;

        public static final int home_on=2130837569;

        public static final int ic_launcher=2130837570;

        public static final int icon=2130837571;

        public static final int icon_one=2130837572;

        public static final int icon_s=2130837573;

        public static final int icon_two=2130837574;

        public static final int img_cancel=2130837575;

        public static final int indicator_arrow=2130837576;

        public static final int indicator_bg_bottom=2130837577;

        public static final int indicator_bg_top=2130837578;

        public static final int item_bg=2130837579;

        public static final int jd_logo=2130837580;

        public static final int jingdong=2130837581;

        public static final int jingdong_down=2130837582;

        public static final int lasttime_bg=2130837583;

        public static final int launcher_icon=2130837584;

        public static final int light_blue_point=2130837585;

        public static final int linearlayout01=2130837586;

        public static final int link=2130837587;

        public static final int login=2130837588;

        public static final int logo_qq=2130837589;

        public static final int logo_qzone=2130837590;

        public static final int logo_wechat=2130837591;

        public static final int logo_wechatfavorite=2130837592;

        public static final int logo_wechatmoments=2130837593;

        public static final int message_bg=2130837594;

        public static final int myself_btn_bg=2130837595;

        public static final int myself_off=2130837596;

        public static final int myself_on=2130837597;

        public static final int no_image=2130837598;

        public static final int numone_logo=2130837599;

        public static final int one_dowm=2130837600;

        public static final int open=2130837601;

        public static final int page=2130837602;

        public static final int page_now=2130837603;

        public static final int paihangbang=2130837604;

        public static final int personalinfo_big=2130837605;

        public static final int personalinfo_small=2130837606;

        public static final int pin=2130837607;

        public static final int ping=2130837608;

        public static final int product_img=2130837609;

        public static final int productsell=2130837610;

        public static final int progressdialog=2130837611;

        public static final int qq_login=2130837612;

        public static final int qq_weixin=2130837613;

        public static final int qrcode=2130837614;

        public static final int qrcode_img=2130837615;

        public static final int queren=2130837616;

        public static final int ratingbar_bg=2130837617;

        public static final int rect=2130837618;

        public static final int sale=2130837619;

        public static final int saomiao=2130837620;

        public static final int saomiao1=2130837621;

        public static final int save=2130837622;

        public static final int scan_btn_bg=2130837623;

        public static final int scan_line=2130837624;

        public static final int scan_off=2130837625;

        public static final int scan_on=2130837626;

        public static final int scan_rect=2130837627;

        public static final int scan_verify=2130837628;

        public static final int scancode=2130837629;

        public static final int search=2130837630;

        public static final int search_bg=2130837631;

        public static final int share_tb_back=2130837632;

        public static final int share_via_barcode=2130837633;

        public static final int share_vp_back=2130837634;

        public static final int shopper_icon=2130837635;

        public static final int shouye=2130837636;

        public static final int shouye1=2130837637;

        public static final int skyblue_actionbar_back_btn=2130837638;

        public static final int skyblue_actionbar_ok_btn=2130837639;

        public static final int skyblue_editpage_bg=2130837640;

        public static final int skyblue_editpage_close=2130837641;

        public static final int skyblue_editpage_divider=2130837642;

        public static final int skyblue_editpage_image_bg=2130837643;

        public static final int skyblue_editpage_image_remove=2130837644;

        public static final int skyblue_logo_qq=2130837645;

        public static final int skyblue_logo_qq_checked=2130837646;

        public static final int skyblue_logo_qzone=2130837647;

        public static final int skyblue_logo_qzone_checked=2130837648;

        public static final int skyblue_logo_wechat=2130837649;

        public static final int skyblue_logo_wechat_checked=2130837650;

        public static final int skyblue_logo_wechatfavorite=2130837651;

        public static final int skyblue_logo_wechatfavorite_checked=2130837652;

        public static final int skyblue_logo_wechatmoments=2130837653;

        public static final int skyblue_logo_wechatmoments_checked=2130837654;

        public static final int skyblue_platform_checked=2130837655;

        public static final int skyblue_platform_checked_disabled=2130837656;

        public static final int skyblue_platform_list_item=2130837657;

        public static final int skyblue_platform_list_item_selected=2130837658;

        public static final int skyblue_platform_list_selector=2130837659;

        public static final int ssdk_auth_title_back=2130837660;

        public static final int ssdk_back_arr=2130837661;

        public static final int ssdk_logo=2130837662;

        public static final int ssdk_oks_ptr_ptr=2130837663;

        public static final int ssdk_oks_shake_to_share_back=2130837664;

        public static final int ssdk_oks_yaoyiyao=2130837665;

        public static final int ssdk_title_div=2130837666;

        public static final int status=2130837667;

        public static final int submit_btn=2130837668;

        public static final int submit_comment=2130837669;

        public static final int tae_sdk_login_qr_title_corner=2130837670;

        public static final int taobao=2130837671;

        public static final int taobao_down=2130837672;

        public static final int title_back=2130837673;

        public static final int title_shadow=2130837674;

        public static final int toggle_btn_bg=2130837675;

        public static final int wechat_login=2130837676;

        public static final int welcome=2130837677;

        public static final int white_point=2130837678;

        public static final int yihaodian=2130837679;

        public static final int yw_1222=2130837680;

        public static final int zheng=2130837681;
    }

    public static final class id {

        public static final int preview_view=2131230883;

        public static final int barcode_image_view=2131230888;

        public static final int result_view=2131230887;

        public static final int viewfinder_view=2131230884;

        public static final int product_price=2131230882;

        public static final int merchant_name=2131230881;

        public static final int format_text_view=2131230889;

        public static final int type_text_view=2131230890;

        public static final int time_text_view=2131230891;

        public static final int meta_text_view_label=2131230892;

        public static final int meta_text_view=2131230893;

        public static final int contents_text_view=2131230894;

        public static final int contents_supplement_text_view=2131230895;

        public static final int result_button_view=2131230896;

        public static final int shopper_button=2131230897;

        public static final int status_view=2131230898;

        public static final int com_taobao_tae_sdk_progress_dialog_body=2131230899;

        public static final int com_taobao_tae_sdk_progress_dialog_message=2131230900;

        public static final int com_taobao_tae_sdk_web_view_title_bar=2131230901;

        public static final int com_taobao_tae_sdk_web_view_title_bar_back_button=2131230902;

        public static final int com_taobao_tae_sdk_web_view_title_bar_title=2131230903;

        public static final int addrTV=2131230904;

        public static final int arrowIV=2131230905;

        public static final int yiHaoDian=2131230906;

        public static final int taoBao=2131230907;

        public static final int close=2131230908;

        public static final int select=2131230909;

        public static final int scorll=2131230910;

        public static final int radiogroup=2131230911;

        public static final int buy=2131230912;

        public static final int picLibraryBtn=2131230913;

        public static final int takePicBtn=2131230914;

        public static final int cancelBtn=2131230915;

        public static final int companyLayout=2131230916;

        public static final int chooseCompanyIV=2131230917;

        public static final int schoolLayout=2131230918;

        public static final int chooseSchoolIV=2131230919;

        public static final int deleteProduct=2131230920;

        public static final int byPhoneBtn=2131230921;

        public static final int qqLayout=2131230922;

        public static final int chooseQQIV=2131230923;

        public static final int weixinLayout=2131230924;

        public static final int chooseWeixinIV=2131230925;

        public static final int detailBtn=2131230926;

        public static final int openLinkBtn=2131230927;

        public static final int yi=2131230928;

        public static final int tao=2131230929;

        public static final int image_view=2131230930;

        public static final int productProvideTV=2131230931;

        public static final int productPriceTV=2131230932;

        public static final int saleTV=2131230933;

        public static final int badProductPTRLV=2131230934;

        public static final int goodProductPTRLV=2131230935;

        public static final int searchLayout=2131230936;

        public static final int newVP=2131230937;

        public static final int navigateLayout=2131230938;

        public static final int scanVerifyIV=2131230939;

        public static final int factoryOutletIV=2131230940;

        public static final int ranklistIV=2131230941;

        public static final int scanPriceIV=2131230942;

        public static final int promotionIV=2131230943;

        public static final int settingTV=2131230944;

        public static final int bottom=2131230945;

        public static final int usernameTv=2131230946;

        public static final int userName=2131230947;

        public static final int shoppingInfoLayout=2131230949;

        public static final int messageCenterLayout=2131230948;

        public static final int extiLayout=2131230953;

        public static final int createQrcodeLayout=2131230951;

        public static final int generalKnowledgeLayout=2131230950;

        public static final int productPromotionPTRLV=2131230954;

        public static final int shareAppLayout=2131230952;

        public static final int wayTV=2131230955;

        public static final int timeTV=2131230956;

        public static final int help_contents=2131230957;

        public static final int back_button=2131230958;

        public static final int done_button=2131230959;

        public static final int history_title=2131230960;

        public static final int history_detail=2131230961;

        public static final int imageview=2131230962;

        public static final int scoreTV=2131230963;

        public static final int sroreStar=2131230964;

        public static final int commentContentTV=2131230965;

        public static final int linearlayout=2131230966;

        public static final int messageNameTV=2131230967;

        public static final int messageContentTV=2131230968;

        public static final int pull_refresh_list=2131230969;

        public static final int itemcbx=2131230970;

        public static final int itemtitle=2131230971;

        public static final int itemtext=2131230972;

        public static final int itemdate=2131230973;

        public static final int itemImage=2131230974;

        public static final int itemTitle=2131230975;

        public static final int itemLogo=2131230976;

        public static final int itemText=2131230977;

        public static final int itemDate=2131230978;

        public static final int baiduIV=2131230979;

        public static final int googleIV=2131230980;

        public static final int cancleIV=2131230981;

        public static final int productCapacityTV=2131230982;

        public static final int productProImg=2131230983;

        public static final int productProName=2131230984;

        public static final int productPriceName=2131230986;

        public static final int companyProName=2131230985;

        public static final int productProInfo=2131230988;

        public static final int productProPrice=2131230987;

        public static final int fl_inner=2131230989;

        public static final int pull_to_refresh_image=2131230990;

        public static final int pull_to_refresh_progress=2131230991;

        public static final int pull_to_refresh_text=2131230992;

        public static final int pull_to_refresh_sub_text=2131230993;

        public static final int kouganTV=2131230994;

        public static final int appraiseLayout=2131230995;

        public static final int icon1=2131230996;

        public static final int icon2=2131230997;

        public static final int icon3=2131230998;

        public static final int icon4=2131230999;

        public static final int icon5=2131231000;

        public static final int pingjiaTV=2131231001;

        public static final int commentTV=2131231002;

        public static final int query_text_view=2131231003;

        public static final int query_button=2131231004;

        public static final int result_list_view=2131231005;

        public static final int page_number_view=2131231006;

        public static final int snippet_view=2131231007;

        public static final int linearLayout=2131231009;

        public static final int imageView=2131231008;

        public static final int paramsTV=2131231010;

        public static final int share_app_button=2131231011;

        public static final int share_bookmark_button=2131231012;

        public static final int share_contact_button=2131231013;

        public static final int share_clipboard_button=2131231014;

        public static final int share_text_view=2131231015;

        public static final int actionbarLayout=2131231016;

        public static final int mainRelLayout=2131231017;

        public static final int titleLayout=2131231018;

        public static final int titleEditText=2131231019;

        public static final int closeImageView=2131231020;

        public static final int divider=2131231021;

        public static final int textEditText=2131231022;

        public static final int atLayout=2131231023;

        public static final int textCounterTextView=2131231024;

        public static final int hScrollView=2131231025;

        public static final int imagesLinearLayout=2131231026;

        public static final int atTextView=2131231027;

        public static final int atDescTextView=2131231028;

        public static final int imageRemoveBtn=2131231029;

        public static final int backImageView=2131231030;

        public static final int okImageView=2131231031;

        public static final int gridView=2131231032;

        public static final int logoImageView=2131231033;

        public static final int nameTextView=2131231034;

        public static final int checkedImageView=2131231035;

        public static final int tae_sdk_login_qr_title_bar=2131231036;

        public static final int tae_sdk_login_qr_text_taobao=2131231037;

        public static final int tae_sdk_qr_login_button_close=2131231038;

        public static final int tae_sdk_login_qr_side_bar=2131231039;

        public static final int tae_sdk_login_qr_button_scan=2131231040;

        public static final int tae_sdk_login_qr_button_password=2131231041;

        public static final int tae_sdk_login_qr_web_view=2131231042;

        public static final int pb_update_progress=2131231043;

        public static final int menu_share=2131231044;

        public static final int menu_history=2131231045;

        public static final int menu_settings=2131231046;

        public static final int menu_help=2131231047;

        public static final int menu_encode=2131231048;

        public static final int menu_history_send=2131231049;

        public static final int menu_history_clear_text=2131231050;

        public static final int action_settings=2131231051;

        public static final int delete=2131231052;

        public static final int baidu=2131231053;

        public static final int google=2131231054;

        public static final int cancle=2131231055;

        public static final int gridview=2131230720;

        public static final int webview=2131230721;

        public static final int scrollview=2131230722;

        public static final int viewpager=2131230723;

        public static final int decode=2131230724;

        public static final int decode_failed=2131230725;

        public static final int decode_succeeded=2131230726;

        public static final int launch_product_query=2131230727;

        public static final int quit=2131230728;

        public static final int restart_preview=2131230729;

        public static final int return_scan_result=2131230730;

        public static final int both=2131230731;

        public static final int disabled=2131230732;

        public static final int manualOnly=2131230733;

        public static final int pullDownFromTop=2131230734;

        public static final int pullFromEnd=2131230735;

        public static final int pullFromStart=2131230736;

        public static final int pullUpFromBottom=2131230737;

        public static final int flip=2131230738;

        public static final int rotate=2131230739;

        public static final int backLayout=2131230741;

        public static final int title_bar=2131230740;

        public static final int peputionImage=2131230742;

        public static final int peputionName=2131230743;

        public static final int com=2131230744;

        public static final int scoreLayout=2131230745;

        public static final int comment=2131230746;

        public static final int top=2131230747;

        public static final int actionbar_layout=2131230748;

        public static final int titleTV=2131230749;

        public static final int advertisementWeb=2131230750;

        public static final int webView=2131230751;

        public static final int packageCB=2131230752;

        public static final int qualityCB=2131230753;

        public static final int overdueCB=2131230754;

        public static final int sendOutCB=2131230755;

        public static final int expressCB=2131230756;

        public static final int ratingBar=2131230757;

        public static final int commentContent=2131230758;

        public static final int pictureLayout=2131230759;

        public static final int addPic1=2131230760;

        public static final int addPic2=2131230761;

        public static final int addPic3=2131230762;

        public static final int addPic4=2131230763;

        public static final int addPic5=2131230764;

        public static final int submitBtn=2131230765;

        public static final int continueVerifyTV=2131230766;

        public static final int show=2131230767;

        public static final int productInfo=2131230769;

        public static final int scrollviewLayout=2131230768;

        public static final int productImgIV=2131230770;

        public static final int productNameTV=2131230771;

        public static final int cankaojiaTV=2131230772;

        public static final int priceTV=2131230773;

        public static final int buyProduct=2131230774;

        public static final int productTypeTV=2131230775;

        public static final int standardTV=2131230776;

        public static final int netAddressTV=2131230777;

        public static final int companyTV=2131230778;

        public static final int extra=2131230779;

        public static final int introduceLayout=2131230780;

        public static final int cupboardLayout=2131230781;

        public static final int otherProductLayout=2131230782;

        public static final int bottomBar=2131230783;

        public static final int commentBtn=2131230784;

        public static final int searchBtn=2131230785;

        public static final int shareBtn=2131230786;

        public static final int textInfoLayout=2131230787;

        public static final int urlLayout=2131230788;

        public static final int nameCardLayout=2131230789;

        public static final int cabinetBackIV=2131230790;

        public static final int cabinetSV=2131230791;

        public static final int cupboardGridView=2131230792;

        public static final int zhengping=2131230793;

        public static final int batchIdTV=2131230794;

        public static final int taobao=2131230795;

        public static final int yihaodian=2131230796;

        public static final int jingdong=2131230797;

        public static final int shopScanNumber=2131230798;

        public static final int scanCount=2131230799;

        public static final int scanState=2131230800;

        public static final int scanTime=2131230801;

        public static final int expandLayout=2131230802;

        public static final int factoryOutletPTRLV=2131230803;

        public static final int phoneNumber=2131230804;

        public static final int phonePassword=2131230805;

        public static final int phoneConfirPassword=2131230806;

        public static final int et_phoneCodes=2131230807;

        public static final int iv_showCode=2131230808;

        public static final int identifyingCode=2131230809;

        public static final int getIdentifyingCode=2131230810;

        public static final int update=2131230811;

        public static final int cancleBtn=2131230812;

        public static final int generalKnowledgePTRLV=2131230813;

        public static final int commit=2131230814;

        public static final int originTV=2131230815;

        public static final int functionTV=2131230816;

        public static final int registTV=2131230817;

        public static final int phoneNum=2131230818;

        public static final int password=2131230819;

        public static final int forgetPasswordTV=2131230820;

        public static final int loginTV=2131230821;

        public static final int qqLogin=2131230822;

        public static final int weiLogin=2131230823;

        public static final int containerLayout=2131230824;

        public static final int navigateRG=2131230825;

        public static final int homeRB=2131230826;

        public static final int scanRB=2131230827;

        public static final int myselfRB=2131230828;

        public static final int deleteIV=2131230829;

        public static final int messageList=2131230830;

        public static final int headIcon=2131230831;

        public static final int nameTV=2131230832;

        public static final int organisationTV=2131230833;

        public static final int telephoneTV=2131230834;

        public static final int emailTV=2131230835;

        public static final int noteTV=2131230836;

        public static final int urlTV=2131230837;

        public static final int addressTV=2131230838;

        public static final int saveTV=2131230839;

        public static final int nameET=2131230840;

        public static final int companyOrSchoolIV=2131230841;

        public static final int organisationET=2131230842;

        public static final int titleET=2131230843;

        public static final int telephoneET=2131230844;

        public static final int emailET=2131230845;

        public static final int qqOrWeixinIV=2131230846;

        public static final int noteET=2131230847;

        public static final int weiboET=2131230848;

        public static final int urlET=2131230849;

        public static final int addressET=2131230850;

        public static final int createQrcodeIV=2131230851;

        public static final int productDisplayPTRLV=2131230852;

        public static final int callLinkIV=2131230853;

        public static final int checkPromotionRG=2131230854;

        public static final int productPromotionRB=2131230855;

        public static final int promotionLayout=2131230856;

        public static final int saveQrcodeTV=2131230857;

        public static final int qrcodeImgIV=2131230858;

        public static final int checkReputationRG=2131230859;

        public static final int goodReputationRB=2131230860;

        public static final int badReputationRB=2131230861;

        public static final int rankContainer=2131230862;

        public static final int regist=2131230863;

        public static final int textTV=2131230864;

        public static final int searchET=2131230865;

        public static final int searchPTRLV=2131230866;

        public static final int mTogBtn_notice=2131230867;

        public static final int mTogBtn_model=2131230868;

        public static final int helpTV=2131230869;

        public static final int aboutTV=2131230870;

        public static final int updateTV=2131230871;

        public static final int seasonFoodLayout=2131230872;

        public static final int foodTabooLayout=2131230873;

        public static final int otherLayout=2131230874;

        public static final int textET=2131230875;

        public static final int app_picker_list_item_icon=2131230876;

        public static final int app_picker_list_item_label=2131230877;

        public static final int bookmark_title=2131230878;

        public static final int bookmark_url=2131230879;

        public static final int product_title=2131230880;

        public static final int hintTV=2131230885;

        public static final int lightBtn=2131230886;
    }

    public static final class integer {

        public static final int app_version_code=2131492864;
    }

    public static final class layout {

        public static final int acitvity_produtpepution=2130903040;

        public static final int activity_about=2130903041;

        public static final int activity_advertisement=2130903042;

        public static final int activity_barcode_detail=2130903043;

        public static final int activity_comment=2130903044;

        public static final int activity_compareprice=2130903045;

        public static final int activity_create_qrcode=2130903046;

        public static final int activity_cupboard=2130903047;

        public static final int activity_cupboard2=2130903048;

        public static final int activity_detail=2130903049;

        public static final int activity_factory_outlet=2130903050;

        public static final int activity_find_password_phone=2130903051;

        public static final int activity_food_taboo=2130903052;

        public static final int activity_forget_password=2130903053;

        public static final int activity_general_knowledge=2130903054;

        public static final int activity_help=2130903055;

        public static final int activity_introduce=2130903056;

        public static final int activity_login=2130903057;

        public static final int activity_main=2130903058;

        public static final int activity_message_center=2130903059;

        public static final int activity_myself=2130903060;

        public static final int activity_namecard=2130903061;

        public static final int activity_product_display=2130903062;

        public static final int activity_product_homepage=2130903063;

        public static final int activity_promotion=2130903064;

        public static final int activity_qrcode_img=2130903065;

        public static final int activity_ranklist=2130903066;

        public static final int activity_regist_user=2130903067;

        public static final int activity_scan_text=2130903068;

        public static final int activity_search=2130903069;

        public static final int activity_search_product=2130903070;

        public static final int activity_season_food=2130903071;

        public static final int activity_setting=2130903072;

        public static final int activity_shopping_info=2130903073;

        public static final int activity_splash=2130903074;

        public static final int activity_text=2130903075;

        public static final int activity_url=2130903076;

        public static final int app_picker_list_item=2130903077;

        public static final int bookmark_picker_list_item=2130903078;

        public static final int business_item=2130903079;

        public static final int capture=2130903080;

        public static final int com_taobao_tae_sdk_progress_dialog=2130903081;

        public static final int com_taobao_tae_sdk_web_view_activity=2130903082;

        public static final int com_taobao_tae_sdk_web_view_title_bar=2130903083;

        public static final int compare_price_item=2130903084;

        public static final int dialog_buy_handle=2130903085;

        public static final int dialog_buy_handle2=2130903086;

        public static final int dialog_choose_picture=2130903087;

        public static final int dialog_company_school=2130903088;

        public static final int dialog_cupboard_handle=2130903089;

        public static final int dialog_find_password=2130903090;

        public static final int dialog_qq_weixin=2130903091;

        public static final int dialog_search=2130903092;

        public static final int dialog_search_handle=2130903093;

        public static final int empty=2130903094;

        public static final int encode=2130903095;

        public static final int factory_outlet_item=2130903096;

        public static final int fragment_badraputation=2130903097;

        public static final int fragment_email_regist=2130903098;

        public static final int fragment_goodraputation=2130903099;

        public static final int fragment_home=2130903100;

        public static final int fragment_myself=2130903101;

        public static final int fragment_phone_regist=2130903102;

        public static final int fragment_product_promotion=2130903103;

        public static final int general_knowledge_item=2130903104;

        public static final int help=2130903105;

        public static final int history_list_item=2130903106;

        public static final int item_cupboard=2130903107;

        public static final int item_fragment_repution=2130903108;

        public static final int message=2130903109;

        public static final int message_center_item=2130903110;

        public static final int message_delete_list=2130903111;

        public static final int message_delete_list_item=2130903112;

        public static final int message_list_item=2130903113;

        public static final int need_this_for_maven=2130903114;

        public static final int popup_search=2130903115;

        public static final int product_display_item=2130903116;

        public static final int productpromotion_item=2130903117;

        public static final int pull_to_refresh_header_horizontal=2130903118;

        public static final int pull_to_refresh_header_vertical=2130903119;

        public static final int rank_list_item=2130903120;

        public static final int search_book_contents=2130903121;

        public static final int search_book_contents_header=2130903122;

        public static final int search_book_contents_list_item=2130903123;

        public static final int search_item=2130903124;

        public static final int share=2130903125;

        public static final int skyblue_editpage=2130903126;

        public static final int skyblue_editpage_at_layout=2130903127;

        public static final int skyblue_editpage_inc_image_layout=2130903128;

        public static final int skyblue_share_actionbar=2130903129;

        public static final int skyblue_share_platform_list=2130903130;

        public static final int skyblue_share_platform_list_item=2130903131;

        public static final int tae_sdk_login_qr_activity_layout=2130903132;

        public static final int update_progress=2130903133;
    }

    public static final class menu {

        public static final int capture=2131623936;

        public static final int encode=2131623937;

        public static final int history=2131623938;

        public static final int main=2131623939;

        public static final int navigation_option=2131623940;

        public static final int search=2131623941;
    }

    public static final class raw {

        public static final int beep=2131099648;

        public static final int no_sound=2131099649;

        public static final int pull_event=2131099650;

        public static final int refreshing_sound=2131099651;

        public static final int reset_sound=2131099652;
    }

    public static final class string {

        public static final int alisdk_message_1_type=2131296265;

        public static final int alisdk_message_1_message=2131296263;

        public static final int alisdk_message_1_name=2131296262;

        public static final int alisdk_message_1_action=2131296264;

        public static final int alisdk_message_2_type=2131296269;

        public static final int alisdk_message_2_message=2131296267;

        public static final int alisdk_message_2_name=2131296266;

        public static final int alisdk_message_2_action=2131296268;

        public static final int alisdk_message_10010_type=2131296273;

        public static final int alisdk_message_10010_message=2131296271;

        public static final int alisdk_message_10010_name=2131296270;

        public static final int alisdk_message_10010_action=2131296272;

        public static final int alisdk_message_100_type=2131296277;

        public static final int alisdk_message_100_message=2131296275;

        public static final int alisdk_message_100_name=2131296274;

        public static final int alisdk_message_100_action=2131296276;

        public static final int alisdk_message_10002_type=2131296281;

        public static final int alisdk_message_10002_message=2131296279;

        public static final int alisdk_message_10002_name=2131296278;

        public static final int alisdk_message_10002_action=2131296280;

        public static final int alisdk_message_10022_type=2131296285;

        public static final int alisdk_message_10022_message=2131296283;

        public static final int alisdk_message_10022_name=2131296282;

        public static final int alisdk_message_10022_action=2131296284;

        public static final int alisdk_message_10012_type=2131296289;

        public static final int alisdk_message_10012_message=2131296287;

        public static final int alisdk_message_10012_name=2131296286;

        public static final int alisdk_message_10012_action=2131296288;

        public static final int alisdk_message_12_type=2131296293;

        public static final int alisdk_message_12_message=2131296291;

        public static final int alisdk_message_12_name=2131296290;

        public static final int alisdk_message_12_action=2131296292;

        public static final int alisdk_message_13_type=2131296297;

        public static final int alisdk_message_13_message=2131296295;

        public static final int alisdk_message_13_name=2131296294;

        public static final int alisdk_message_13_action=2131296296;

        public static final int alisdk_message_14_type=2131296301;

        public static final int alisdk_message_14_message=2131296299;

        public static final int alisdk_message_14_name=2131296298;

        public static final int alisdk_message_14_action=2131296300;

        public static final int alisdk_message_15_type=2131296305;

        public static final int alisdk_message_15_message=2131296303;

        public static final int alisdk_message_15_name=2131296302;

        public static final int alisdk_message_15_action=2131296304;

        public static final int alisdk_message_16_type=2131296309;

        public static final int alisdk_message_16_message=2131296307;

        public static final int alisdk_message_16_name=2131296306;

        public static final int alisdk_message_16_action=2131296308;

        public static final int alisdk_message_17_type=2131296313;

        public static final int alisdk_message_17_message=2131296311;

        public static final int alisdk_message_17_name=2131296310;

        public static final int alisdk_message_17_action=2131296312;

        public static final int alisdk_message_10014_type=2131296317;

        public static final int alisdk_message_10014_message=2131296315;

        public static final int alisdk_message_10014_name=2131296314;

        public static final int alisdk_message_10014_action=2131296316;

        public static final int alisdk_message_10015_type=2131296321;

        public static final int alisdk_message_10015_message=2131296319;

        public static final int alisdk_message_10015_name=2131296318;

        public static final int alisdk_message_10015_action=2131296320;

        public static final int alisdk_message_651_type=2131296325;

        public static final int alisdk_message_651_message=2131296323;

        public static final int alisdk_message_651_name=2131296322;

        public static final int alisdk_message_651_action=2131296324;

        public static final int alisdk_message_701_type=2131296328;

        public static final int alisdk_message_701_message=2131296326;

        public static final int alisdk_message_701_action=2131296327;

        public static final int alisdk_message_702_type=2131296331;

        public static final int alisdk_message_702_message=2131296329;

        public static final int alisdk_message_702_action=2131296330;

        public static final int alisdk_message_703_type=2131296334;

        public static final int alisdk_message_703_message=2131296332;

        public static final int alisdk_message_703_action=2131296333;

        public static final int alisdk_message_704_type=2131296337;

        public static final int alisdk_message_704_message=2131296335;

        public static final int alisdk_message_704_action=2131296336;

        public static final int alisdk_message_705_type=2131296340;

        public static final int alisdk_message_705_message=2131296338;

        public static final int alisdk_message_705_action=2131296339;

        public static final int alisdk_message_10016_type=2131296343;

        public static final int alisdk_message_10016_message=2131296341;

        public static final int alisdk_message_10016_action=2131296342;

        public static final int alisdk_message_10000_type=2131296347;

        public static final int alisdk_message_10000_message=2131296345;

        public static final int alisdk_message_10000_name=2131296344;

        public static final int alisdk_message_10000_action=2131296346;

        public static final int alisdk_message_10003_type=2131296351;

        public static final int alisdk_message_10003_message=2131296349;

        public static final int alisdk_message_10003_name=2131296348;

        public static final int alisdk_message_10003_action=2131296350;

        public static final int alisdk_message_10004_type=2131296355;

        public static final int alisdk_message_10004_message=2131296353;

        public static final int alisdk_message_10004_name=2131296352;

        public static final int alisdk_message_10004_action=2131296354;

        public static final int alisdk_message_951_type=2131296359;

        public static final int alisdk_message_951_message=2131296357;

        public static final int alisdk_message_951_name=2131296356;

        public static final int alisdk_message_951_action=2131296358;

        public static final int alisdk_message_952_type=2131296363;

        public static final int alisdk_message_952_message=2131296361;

        public static final int alisdk_message_952_name=2131296360;

        public static final int alisdk_message_952_action=2131296362;

        public static final int alisdk_message_101_type=2131296367;

        public static final int alisdk_message_101_message=2131296365;

        public static final int alisdk_message_101_name=2131296364;

        public static final int alisdk_message_101_action=2131296366;

        public static final int alisdk_message_10005_type=2131296371;

        public static final int alisdk_message_10005_message=2131296369;

        public static final int alisdk_message_10005_name=2131296368;

        public static final int alisdk_message_10005_action=2131296370;

        public static final int alisdk_message_10011_type=2131296375;

        public static final int alisdk_message_10011_message=2131296373;

        public static final int alisdk_message_10011_name=2131296372;

        public static final int alisdk_message_10011_action=2131296374;

        public static final int alisdk_message_10008_type=2131296379;

        public static final int alisdk_message_10008_message=2131296377;

        public static final int alisdk_message_10008_name=2131296376;

        public static final int alisdk_message_10008_action=2131296378;

        public static final int alisdk_message_10009_type=2131296383;

        public static final int alisdk_message_10009_message=2131296381;

        public static final int alisdk_message_10009_name=2131296380;

        public static final int alisdk_message_10009_action=2131296382;

        public static final int alisdk_message_801_type=2131296387;

        public static final int alisdk_message_801_message=2131296385;

        public static final int alisdk_message_801_name=2131296384;

        public static final int alisdk_message_801_action=2131296386;

        public static final int alisdk_message_802_type=2131296391;

        public static final int alisdk_message_802_message=2131296389;

        public static final int alisdk_message_802_name=2131296388;

        public static final int alisdk_message_802_action=2131296390;

        public static final int com_taobao_tae_sdk_system_exception=2131296393;

        public static final int com_taobao_tae_sdk_loading_progress_message=2131296392;

        public static final int com_taobao_tae_sdk_alert_message=2131296394;

        public static final int com_taobao_tae_sdk_network_not_available_message=2131296395;

        public static final int instapager_login_html=2131296396;

        public static final int cancel=2131296397;

        public static final int finish=2131296398;

        public static final int sharing=2131296399;

        public static final int share_to=2131296400;

        public static final int share=2131296401;

        public static final int multi_share=2131296402;

        public static final int share_completed=2131296403;

        public static final int share_canceled=2131296404;

        public static final int select_one_plat_at_least=2131296405;

        public static final int list_friends=2131296406;

        public static final int share_failed=2131296407;

        public static final int pull_to_refresh=2131296408;

        public static final int release_to_refresh=2131296409;

        public static final int refreshing=2131296410;

        public static final int shake2share=2131296411;

        public static final int select_a_friend=2131296412;

        public static final int weibo_oauth_regiseter=2131296413;

        public static final int website=2131296414;

        public static final int weibo_upload_content=2131296415;

        public static final int wechat_client_inavailable=2131296416;

        public static final int google_plus_client_inavailable=2131296417;

        public static final int qq_client_inavailable=2131296418;

        public static final int pinterest_client_inavailable=2131296419;

        public static final int instagram_client_inavailable=2131296420;

        public static final int yixin_client_inavailable=2131296421;

        public static final int line_client_inavailable=2131296422;

        public static final int kakaotalk_client_inavailable=2131296423;

        public static final int kakaostory_client_inavailable=2131296424;

        public static final int whatsapp_client_inavailable=2131296425;

        public static final int baidutieba_client_inavailable=2131296426;

        public static final int sinaweibo=2131296427;

        public static final int tencentweibo=2131296428;

        public static final int qzone=2131296429;

        public static final int wechat=2131296430;

        public static final int wechatmoments=2131296431;

        public static final int wechatfavorite=2131296432;

        public static final int facebook=2131296433;

        public static final int twitter=2131296434;

        public static final int renren=2131296435;

        public static final int kaixin=2131296436;

        public static final int email=2131296437;

        public static final int shortmessage=2131296438;

        public static final int sohumicroblog=2131296439;

        public static final int sohusuishenkan=2131296440;

        public static final int neteasemicroblog=2131296441;

        public static final int douban=2131296442;

        public static final int youdao=2131296443;

        public static final int evernote=2131296444;

        public static final int linkedin=2131296445;

        public static final int googleplus=2131296446;

        public static final int foursquare=2131296447;

        public static final int qq=2131296448;

        public static final int pinterest=2131296449;

        public static final int flickr=2131296450;

        public static final int tumblr=2131296451;

        public static final int dropbox=2131296452;

        public static final int vkontakte=2131296453;

        public static final int instagram=2131296454;

        public static final int yixin=2131296455;

        public static final int yixinmoments=2131296456;

        public static final int mingdao=2131296457;

        public static final int kakaotalk=2131296458;

        public static final int kakaostory=2131296459;

        public static final int line=2131296460;

        public static final int bluetooth=2131296461;

        public static final int whatsapp=2131296462;

        public static final int pocket=2131296463;

        public static final int instapaper=2131296464;

        public static final int instapaper_email=2131296465;

        public static final int instapaper_pwd=2131296466;

        public static final int instapaper_login=2131296467;

        public static final int instapaper_logining=2131296468;

        public static final int instapager_email_or_password_incorrect=2131296469;

        public static final int facebookmessenger=2131296470;

        public static final int baidutieba=2131296471;

        public static final int share_to_baidutieba=2131296472;

        public static final int share_to_qzone=2131296473;

        public static final int share_to_qq=2131296474;

        public static final int mingdao_share_content=2131296475;

        public static final int share_to_mingdao=2131296476;

        public static final int share_to_qzone_default=2131296477;

        public static final int use_login_button=2131296478;

        public static final int app_name=2131296479;

        public static final int action_settings=2131296480;

        public static final int hello_world=2131296481;

        public static final int channel_id=2131296482;

        public static final int app_picker_name=2131296483;

        public static final int bookmark_picker_name=2131296484;

        public static final int button_add_calendar=2131296485;

        public static final int button_add_contact=2131296486;

        public static final int button_back=2131296487;

        public static final int button_book_search=2131296488;

        public static final int button_cancel=2131296489;

        public static final int button_custom_product_search=2131296490;

        public static final int button_dial=2131296491;

        public static final int button_done=2131296492;

        public static final int button_email=2131296493;

        public static final int button_get_directions=2131296494;

        public static final int button_google_shopper=2131296495;

        public static final int button_mms=2131296496;

        public static final int button_ok=2131296497;

        public static final int button_open_browser=2131296498;

        public static final int button_product_search=2131296499;

        public static final int button_search_book_contents=2131296500;

        public static final int button_share_app=2131296501;

        public static final int button_share_bookmark=2131296502;

        public static final int button_share_by_email=2131296503;

        public static final int button_share_by_sms=2131296504;

        public static final int button_share_clipboard=2131296505;

        public static final int button_share_contact=2131296506;

        public static final int button_show_map=2131296507;

        public static final int button_sms=2131296508;

        public static final int button_web_search=2131296509;

        public static final int button_wifi=2131296510;

        public static final int contents_contact=2131296511;

        public static final int contents_email=2131296512;

        public static final int contents_location=2131296513;

        public static final int contents_phone=2131296514;

        public static final int contents_sms=2131296515;

        public static final int contents_text=2131296516;

        public static final int history_clear_one_history_text=2131296517;

        public static final int history_clear_text=2131296518;

        public static final int history_email_title=2131296519;

        public static final int history_empty=2131296520;

        public static final int history_empty_detail=2131296521;

        public static final int history_send=2131296522;

        public static final int history_title=2131296523;

        public static final int menu_encode_mecard=2131296524;

        public static final int menu_encode_vcard=2131296525;

        public static final int menu_help=2131296526;

        public static final int menu_history=2131296527;

        public static final int menu_settings=2131296528;

        public static final int menu_share=2131296529;

        public static final int msg_bulk_mode_scanned=2131296530;

        public static final int msg_camera_framework_bug=2131296531;

        public static final int msg_default_format=2131296532;

        public static final int msg_default_meta=2131296533;

        public static final int msg_default_mms_subject=2131296534;

        public static final int msg_default_status=2131296535;

        public static final int msg_default_time=2131296536;

        public static final int msg_default_type=2131296537;

        public static final int msg_encode_contents_failed=2131296538;

        public static final int msg_google_books=2131296539;

        public static final int msg_google_product=2131296540;

        public static final int msg_google_shopper_missing=2131296541;

        public static final int msg_install_google_shopper=2131296542;

        public static final int msg_intent_failed=2131296543;

        public static final int msg_redirect=2131296544;

        public static final int msg_sbc_book_not_searchable=2131296545;

        public static final int msg_sbc_failed=2131296546;

        public static final int msg_sbc_no_page_returned=2131296547;

        public static final int msg_sbc_page=2131296548;

        public static final int msg_sbc_results=2131296549;

        public static final int msg_sbc_searching_book=2131296550;

        public static final int msg_sbc_snippet_unavailable=2131296551;

        public static final int msg_sbc_unknown_page=2131296552;

        public static final int msg_share_explanation=2131296553;

        public static final int msg_share_subject_line=2131296554;

        public static final int msg_share_text=2131296555;

        public static final int msg_sure=2131296556;

        public static final int msg_unmount_usb=2131296557;

        public static final int preferences_actions_title=2131296558;

        public static final int preferences_auto_focus_title=2131296559;

        public static final int preferences_bulk_mode_summary=2131296560;

        public static final int preferences_bulk_mode_title=2131296561;

        public static final int preferences_copy_to_clipboard_title=2131296562;

        public static final int preferences_custom_product_search_summary=2131296563;

        public static final int preferences_custom_product_search_title=2131296564;

        public static final int preferences_decode_1D_title=2131296565;

        public static final int preferences_decode_Data_Matrix_title=2131296566;

        public static final int preferences_decode_QR_title=2131296567;

        public static final int preferences_device_bug_workarounds_title=2131296568;

        public static final int preferences_disable_continuous_focus_summary=2131296569;

        public static final int preferences_disable_continuous_focus_title=2131296570;

        public static final int preferences_disable_exposure_title=2131296571;

        public static final int preferences_front_light_auto=2131296572;

        public static final int preferences_front_light_off=2131296573;

        public static final int preferences_front_light_on=2131296574;

        public static final int preferences_front_light_summary=2131296575;

        public static final int preferences_front_light_title=2131296576;

        public static final int preferences_general_title=2131296577;

        public static final int preferences_invert_scan_summary=2131296578;

        public static final int preferences_invert_scan_title=2131296579;

        public static final int preferences_name=2131296580;

        public static final int preferences_play_beep_title=2131296581;

        public static final int preferences_remember_duplicates_summary=2131296582;

        public static final int preferences_remember_duplicates_title=2131296583;

        public static final int preferences_result_title=2131296584;

        public static final int preferences_scanning_title=2131296585;

        public static final int preferences_search_country=2131296586;

        public static final int preferences_supplemental_summary=2131296587;

        public static final int preferences_supplemental_title=2131296588;

        public static final int preferences_try_bsplus=2131296589;

        public static final int preferences_try_bsplus_summary=2131296590;

        public static final int preferences_vibrate_title=2131296591;

        public static final int result_address_book=2131296592;

        public static final int result_calendar=2131296593;

        public static final int result_email_address=2131296594;

        public static final int result_geo=2131296595;

        public static final int result_isbn=2131296596;

        public static final int result_product=2131296597;

        public static final int result_sms=2131296598;

        public static final int result_tel=2131296599;

        public static final int result_text=2131296600;

        public static final int result_uri=2131296601;

        public static final int result_wifi=2131296602;

        public static final int wifi_changing_network=2131296604;

        public static final int wifi_ssid_label=2131296605;

        public static final int wifi_type_label=2131296606;

        public static final int app_version=2131296607;

        public static final int proj_name=2131296608;

        public static final int sbc_name=2131296603;

        public static final int share_sdk=2131296609;

        public static final int login_with_wechat=2131296610;

        public static final int login_with_qzone=2131296611;

        public static final int login_with_other_plat=2131296612;

        public static final int userid_found=2131296613;

        public static final int logining=2131296614;

        public static final int auth_cancel=2131296615;

        public static final int auth_error=2131296616;

        public static final int auth_complete=2131296617;

        public static final int if_register_needed=2131296618;

        public static final int after_auth=2131296619;

        public static final int ok=2131296620;

        public static final int com_taobao_tae_sdk_login_progress_message=2131296621;

        public static final int com_taobao_tae_sdk_authorize_title=2131296622;

        public static final int tae_sdk_login_qr_icon_taobao=2131296623;

        public static final int tae_sdk_login_qr_icon_close=2131296624;

        public static final int tae_sdk_qr_login_icon_scan=2131296625;

        public static final int tae_sdk_qr_login_icon_password=2131296626;

        public static final int com_taobao_tae_sdk_qr_login_title_bar_text=2131296627;

        public static final int com_taobao_tae_sdk_logout_fail_message=2131296628;

        public static final int com_taobao_tae_sdk_trade_confirm_progress_message=2131296629;

        public static final int com_taobao_tae_sdk_trade_title=2131296630;

        public static final int com_taobao_tae_sdk_cart_title=2131296631;
    }

    public static final class style {

        public static final int AppBaseTheme=2131558400;

        public static final int AppTheme=2131558401;

        public static final int ActionSheetDialogStyle=2131558402;

        public static final int Theme_Custom_ActionBar=2131558403;

        public static final int ActionBarBackground=2131558404;

        public static final int Theme_Transparent=2131558405;

        public static final int tae_sdk_login_qr_activity_style=2131558406;
    }

    public static final class styleable {

        public static final int[] PullToRefresh={2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986};

        public static final int PullToRefresh_ptrRefreshableViewBackground=0;

        public static final int PullToRefresh_ptrHeaderBackground=1;

        public static final int PullToRefresh_ptrHeaderTextColor=2;

        public static final int PullToRefresh_ptrHeaderSubTextColor=3;

        public static final int PullToRefresh_ptrMode=4;

        public static final int PullToRefresh_ptrShowIndicator=5;

        public static final int PullToRefresh_ptrDrawable=6;

        public static final int PullToRefresh_ptrDrawableStart=7;

        public static final int PullToRefresh_ptrDrawableEnd=8;

        public static final int PullToRefresh_ptrOverScroll=9;

        public static final int PullToRefresh_ptrHeaderTextAppearance=10;

        public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;

        public static final int PullToRefresh_ptrAnimationStyle=12;

        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;

        public static final int PullToRefresh_ptrListViewExtrasEnabled=14;

        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;

        public static final int PullToRefresh_ptrAdapterViewBackground=16;

        public static final int PullToRefresh_ptrDrawableTop=17;

        public static final int PullToRefresh_ptrDrawableBottom=18;
    }

    public static final class xml {

        public static final int preferences=2131034112;
    }
}
