package app.norsanor.resources;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int ic_notification = 2131230934;

    public static final int ic_notification_round = 2131230935;

    public static final int placeholder_image = getplaceholder_image();

    public static final int splash_screen_image = 2131230963;

    private drawable() {
    }

    private static int getplaceholder_image() {
      return 2131230959;
    }
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131689472;

    public static final int ic_launcher_round = 2131689473;

    private mipmap() {
    }
  }

  public static final class raw {
    public static final int countries = getcountries();

    private raw() {
    }

    private static int getcountries() {
      return 2131820545;
    }
  }

  public static final class string {
    public static final int account = 2131886107;

    public static final int add = getadd();

    public static final int add_shipping_address = getadd_shipping_address();

    public static final int add_some_sub_collections_to_this_collection = getadd_some_sub_collections_to_this_collection();

    public static final int add_to_cart = getadd_to_cart();

    public static final int add_to_wishlist = 2131886112;

    public static final int add_with_text_plus_icon = getadd_with_text_plus_icon();

    public static final int address = getaddress();

    public static final int all_items_in_order_are_restocked = 2131886115;

    public static final int all_order_items_fulfilled = 2131886116;

    public static final int all_unfulfilled_items_are_scheduled_for_later_fulfillment = 2131886117;

    public static final int allow = 2131886118;

    public static final int analytics_service_token = getanalytics_service_token();

    public static final int another_country = 2131886121;

    public static final int apartment_suite_etc = getapartment_suite_etc();

    public static final int apologies = getapologies();

    public static final int appBarCrossFade = 2131886124;

    public static final int app_name = 2131886125;

    public static final int apply = getapply();

    public static final int appsflyer_dev_key = 2131886128;

    public static final int are_you_sure = getare_you_sure();

    public static final int available_locations = getavailable_locations();

    public static final int best_selling = 2131886131;

    public static final int bgAnimation = 2131886132;

    public static final int bundle_id = 2131886133;

    public static final int by_author_name = getby_author_name();

    public static final int cancel = getcancel();

    public static final int cart = getcart();

    public static final int cd_account_title = 2131886144;

    public static final int cd_article_image = getcd_article_image();

    public static final int cd_back_arrow = 2131886146;

    public static final int cd_cart_title = 2131886147;

    public static final int cd_check = 2131886148;

    public static final int cd_clear_text = getcd_clear_text();

    public static final int cd_client_logo = getcd_client_logo();

    public static final int cd_edit_address = getcd_edit_address();

    public static final int cd_expandable_arrow = 2131886152;

    public static final int cd_filter = 2131886153;

    public static final int cd_home_title = 2131886154;

    public static final int cd_item_icon = 2131886155;

    public static final int cd_navigate_up = 2131886156;

    public static final int cd_next = 2131886157;

    public static final int cd_notification_image = 2131886158;

    public static final int cd_settings = 2131886159;

    public static final int cd_share = 2131886160;

    public static final int cd_shop_title = 2131886161;

    public static final int cd_sort_list = 2131886162;

    public static final int cd_video_thumbnail = getcd_video_thumbnail();

    public static final int cd_wishlist_title = 2131886164;

    public static final int check = getcheck();

    public static final int check_eligibility = getcheck_eligibility();

    public static final int check_for_local_delivery = getcheck_for_local_delivery();

    public static final int check_if_you_are_eligible = 2131886168;

    public static final int checkout = getcheckout();

    public static final int choose_date_with_colon = getchoose_date_with_colon();

    public static final int choose_shipping_date = getchoose_shipping_date();

    public static final int choose_time_with_colon = getchoose_time_with_colon();

    public static final int chose_pick_up_location = getchose_pick_up_location();

    public static final int city = getcity();

    public static final int clear = getclear();

    public static final int clear_all = 2131886177;

    public static final int client_deeplink_scheme = 2131886178;

    public static final int client_id = getclient_id();

    public static final int close = getclose();

    public static final int collection_not_available = getcollection_not_available();

    public static final int come_join_us = 2131886185;

    public static final int company_optional = getcompany_optional();

    public static final int confirm_password = 2131886205;

    public static final int confirm_pickup_location = getconfirm_pickup_location();

    public static final int contact_info = getcontact_info();

    public static final int contact_us = 2131886208;

    public static final int contact_us_email_copied_to_clipboard = 2131886209;

    public static final int continue_as_guest = getcontinue_as_guest();

    public static final int continue_shopping = getcontinue_shopping();

    public static final int continue_to_payment = getcontinue_to_payment();

    public static final int copied_to_clipboard = getcopied_to_clipboard();

    public static final int could_not_sign_in = 2131886215;

    public static final int country = getcountry();

    public static final int country_and_language = 2131886217;

    public static final int currency = 2131886218;

    public static final int customer_email_not_found = 2131886219;

    public static final int customer_not_found = 2131886220;

    public static final int data_service_endpoint = getdata_service_endpoint();

    public static final int data_service_token = getdata_service_token();

    public static final int data_service_url = getdata_service_url();

    public static final int date_and_time = getdate_and_time();

    public static final int default_string = getdefault_string();

    public static final int delete = getdelete();

    public static final int delete_account = 2131886229;

    public static final int delete_my_account = 2131886230;

    public static final int delivery = getdelivery();

    public static final int demo_domain = 2131886644;

    public static final int demo_stores = 2131886232;

    public static final int deny = 2131886233;

    public static final int description = 2131886234;

    public static final int discount_code = getdiscount_code();

    public static final int dont_have_an_account = 2131886236;

    public static final int earn_points_by_sharing = 2131886238;

    public static final int edit = getedit();

    public static final int elevationAnimation = 2131886240;

    public static final int email = getemail();

    public static final int email_cannot_be_blank = getemail_cannot_be_blank();

    public static final int enter_a_valid_phone_number = 2131886243;

    public static final int enter_postcode = getenter_postcode();

    public static final int error_getting_customer_details = 2131886245;

    public static final int error_getting_shop_details = 2131886246;

    public static final int error_resetting_password = 2131886247;

    public static final int error_unsupported_url = geterror_unsupported_url();

    public static final int error_validation = 2131886249;

    public static final int exit_store = 2131886250;

    public static final int facebook_app_id = 2131886305;

    public static final int facebook_client_token = 2131886306;

    public static final int facing_any_issues = 2131886307;

    public static final int filter = 2131886312;

    public static final int first_name = getfirst_name();

    public static final int forgot_password = 2131886314;

    public static final int gift_card = getgift_card();

    public static final int grant_permission = 2131886316;

    public static final int hide = gethide();

    public static final int home = 2131886318;

    public static final int home_page_is_empty = gethome_page_is_empty();

    public static final int info = 2131886322;

    public static final int info_item_added_to_cart = getinfo_item_added_to_cart();

    public static final int info_out_of_stock = getinfo_out_of_stock();

    public static final int instantly_resolve_shipping_issues = getinstantly_resolve_shipping_issues();

    public static final int invalid = getinvalid();

    public static final int invalid_email = 2131886327;

    public static final int invalid_password = 2131886328;

    public static final int invalid_qr = 2131886329;

    public static final int invalid_url = getinvalid_url();

    public static final int it_is_time_to_get_shopping = getit_is_time_to_get_shopping();

    public static final int item = 2131886332;

    public static final int items = getitems();

    public static final int last_name = getlast_name();

    public static final int loading = getloading();

    public static final int loading_products = getloading_products();

    public static final int local_delivery = getlocal_delivery();

    public static final int log_in = 2131886346;

    public static final int make_default_address = getmake_default_address();

    public static final int manage_subscriptions = 2131886404;

    public static final int move_to_cart = getmove_to_cart();

    public static final int my_details = 2131886406;

    public static final int my_orders = 2131886407;

    public static final int my_rewards = 2131886408;

    public static final int name_cannot_be_blank = 2131886409;

    public static final int name_is_too_short = 2131886410;

    public static final int name_too_short = 2131886411;

    public static final int navCrossFade = 2131886412;

    public static final int need_camera_permission = 2131886414;

    public static final int no_client_id_in_qr = 2131886415;

    public static final int no_home_design_provided = 2131886416;

    public static final int no_internet_connection = 2131886417;

    public static final int no_notifications = 2131886418;

    public static final int no_of_items = getno_of_items();

    public static final int no_orders = 2131886420;

    public static final int no_products_found = getno_products_found();

    public static final int no_reviews = getno_reviews();

    public static final int no_reviews_for_product = getno_reviews_for_product();

    public static final int no_shopify_client_provided = 2131886424;

    public static final int no_norsanor_color_pallette_provided = getno_norsanor_color_pallette_provided();

    public static final int no_norsanor_design_provided = getno_norsanor_design_provided();

    public static final int no_sub_collections = getno_sub_collections();

    public static final int notification_set = getnotification_set();

    public static final int notifications = 2131886432;

    public static final int notify_me = getnotify_me();

    public static final int number_invalid = 2131886434;

    public static final int number_too_short = 2131886435;

    public static final int one_click_protect = getone_click_protect();

    public static final int one_time_payment = getone_time_payment();

    public static final int onesignal_app_id = getonesignal_app_id();

    public static final int only_number_left = getonly_number_left();

    public static final int order_cancelled = 2131886441;

    public static final int order_completed = 2131886442;

    public static final int order_date = 2131886443;

    public static final int order_is_being_processed = 2131886444;

    public static final int order_number = 2131886445;

    public static final int order_processing = 2131886446;

    public static final int order_with_colon_ash_code = getorder_with_colon_ash_code();

    public static final int other_customers_also_bought_these = 2131886448;

    public static final int out_of_stock = 2131886449;

    public static final int password = 2131886450;

    public static final int password_cannot_be_blank = 2131886451;

    public static final int password_not_match = 2131886452;

    public static final int passwords_dont_match = 2131886453;

    public static final int passwords_need_to_be_atleast_8_characters_long = 2131886454;

    public static final int passwords_need_to_contain_atleast_one_letter_and_digit = 2131886455;

    public static final int payment_successfull = getpayment_successfull();

    public static final int phone = 2131886460;

    public static final int phone_number_cannot_be_blank = 2131886461;

    public static final int phone_number_optional = getphone_number_optional();

    public static final int please_add_products_to_collections = 2131886463;

    public static final int please_add_shipping_address_to_view_summary = getplease_add_shipping_address_to_view_summary();

    public static final int please_enter_a_valid_email_address = getplease_enter_a_valid_email_address();

    public static final int please_enter_email_address = getplease_enter_email_address();

    public static final int please_enter_valid_shipping_address = getplease_enter_valid_shipping_address();

    public static final int please_enter_valid_shipping_method = getplease_enter_valid_shipping_method();

    public static final int please_fill_in_address = getplease_fill_in_address();

    public static final int please_fill_in_city = getplease_fill_in_city();

    public static final int please_fill_in_country = getplease_fill_in_country();

    public static final int please_fill_in_first_name = getplease_fill_in_first_name();

    public static final int please_fill_in_form = getplease_fill_in_form();

    public static final int please_fill_in_last_name = 2131886474;

    public static final int please_fill_in_post_code = getplease_fill_in_post_code();

    public static final int please_place_an_order_to_track_them_here = 2131886476;

    public static final int please_scan_qr_code = 2131886477;

    public static final int please_wait = getplease_wait();

    public static final int please_wait_while_order_status_is_updated = 2131886479;

    public static final int please_wait_while_we_load_your_collections = getplease_wait_while_we_load_your_collections();

    public static final int points_to_purchase_are_undefined = 2131886481;

    public static final int post_zip_code = getpost_zip_code();

    public static final int price_high_to_low = 2131886483;

    public static final int price_low_to_high = 2131886484;

    public static final int price_value = getprice_value();

    public static final int privacy_policy = 2131886486;

    public static final int privacy_policy_unavailable = 2131886487;

    public static final int processing = getprocessing();

    public static final int product_reviews = getproduct_reviews();

    public static final int province_state = getprovince_state();

    public static final int recent_searches = getrecent_searches();

    public static final int recipient = getrecipient();

    public static final int recommended = 2131886495;

    public static final int recommended_products = getrecommended_products();

    public static final int redeem = 2131886497;

    public static final int redeem_your_points = 2131886498;

    public static final int refund_policy = 2131886499;

    public static final int refund_policy_unavailable = 2131886500;

    public static final int remove = getremove();

    public static final int remove_product_product_title = getremove_product_product_title();

    public static final int request_for_fulfillment_sent = 2131886503;

    public static final int reset_password = 2131886504;

    public static final int reset_price_filter = 2131886505;

    public static final int rotationDegreeTransition = 2131886506;

    public static final int save = getsave();

    public static final int saved_address = getsaved_address();

    public static final int scan_a_qr_code = 2131886509;

    public static final int search = getsearch();

    public static final int select = getselect();

    public static final int select_an_option = getselect_an_option();

    public static final int select_an_option_to_add_to_cart = getselect_an_option_to_add_to_cart();

    public static final int select_country = 2131886533;

    public static final int select_date = getselect_date();

    public static final int select_demo_store_to_open = 2131886535;

    public static final int select_from_saved_addresses = getselect_from_saved_addresses();

    public static final int select_language = 2131886537;

    public static final int select_timeslot = getselect_timeslot();

    public static final int sentry_environment = 2131886540;

    public static final int sentry_key = 2131886541;

    public static final int settings = 2131886542;

    public static final int share_with_friends = 2131886543;

    public static final int shipping = getshipping();

    public static final int shipping_details = getshipping_details();

    public static final int shipping_rates_unavailable_please_contact_support = getshipping_rates_unavailable_please_contact_support();

    public static final int shop = getshop();

    public static final int show_more = getshow_more();

    public static final int sign_in = getsign_in();

    public static final int sign_in_error_message = 2131886550;

    public static final int sign_in_to_view_your_orders_and_update_details = 2131886551;

    public static final int sign_out = 2131886552;

    public static final int sign_up = 2131886553;

    public static final int some_items_in_order_partially_fulfilled = 2131886554;

    public static final int some_items_in_order_pending_fulfillment = 2131886555;

    public static final int something_went_wrong = getsomething_went_wrong();

    public static final int something_went_wrong_at_sign_up = 2131886557;

    public static final int sorry_delivery_unavailable_in_your_area = getsorry_delivery_unavailable_in_your_area();

    public static final int start_customising_web_app = getstart_customising_web_app();

    public static final int store_pickup = getstore_pickup();

    public static final int norsanor_version = 2131886564;

    public static final int sub_total = getsub_total();

    public static final int success = 2131886566;

    public static final int successfully_updated_details = 2131886567;

    public static final int suggested = getsuggested();

    public static final int summary = getsummary();

    public static final int tax = gettax();

    public static final int terms_and_conditions = 2131886574;

    public static final int terms_and_conditions_unavailable = 2131886575;

    public static final int test_tags_account_my_details = 2131886576;

    public static final int test_tags_account_my_details_email_field = 2131886577;

    public static final int test_tags_account_my_details_first_name_field = 2131886578;

    public static final int test_tags_account_my_details_last_name_field = 2131886579;

    public static final int test_tags_account_my_details_phone_number_field = 2131886580;

    public static final int test_tags_account_my_orders = 2131886581;

    public static final int test_tags_account_nav_bar_right_button = 2131886582;

    public static final int test_tags_account_notifications = 2131886583;

    public static final int test_tags_account_sign_out_button = 2131886584;

    public static final int test_tags_cart_placeholder_empty_cta_button = gettest_tags_cart_placeholder_empty_cta_button();

    public static final int test_tags_client_logo = gettest_tags_client_logo();

    public static final int test_tags_home_page_collection_grid_product_underscore = gettest_tags_home_page_collection_grid_product_underscore();

    public static final int test_tags_home_page_collection_list_product_underscore = 2131886588;

    public static final int test_tags_home_page_collection_list_underscore = gettest_tags_home_page_collection_list_underscore();

    public static final int test_tags_home_page_featured_collection_list_product_underscore = gettest_tags_home_page_featured_collection_list_product_underscore();

    public static final int test_tags_home_page_featured_collection_product_underscore_product_count_heart_button = gettest_tags_home_page_featured_collection_product_underscore_product_count_heart_button();

    public static final int test_tags_home_page_list = gettest_tags_home_page_list();

    public static final int test_tags_product_details_back_button = gettest_tags_product_details_back_button();

    public static final int test_tags_product_underscore = 2131886594;

    public static final int test_tags_settings_country_and_language = 2131886595;

    public static final int test_tags_settings_privacy_policy = 2131886596;

    public static final int test_tags_settings_refund_policy = 2131886597;

    public static final int test_tags_settings_terms_and_conditions = 2131886598;

    public static final int test_tags_shop_collection_item_underscore = gettest_tags_shop_collection_item_underscore();

    public static final int test_tags_shop_search_bar = gettest_tags_shop_search_bar();

    public static final int test_tags_shop_search_bar_search_button = gettest_tags_shop_search_bar_search_button();

    public static final int test_tags_sign_in_button = 2131886602;

    public static final int test_tags_sign_in_email_field = 2131886603;

    public static final int test_tags_sign_in_password_field = 2131886604;

    public static final int test_tags_sign_up_button = 2131886605;

    public static final int test_tags_sign_up_confirm_password_field = 2131886606;

    public static final int test_tags_sign_up_email_field = 2131886607;

    public static final int test_tags_sign_up_first_name_field = 2131886608;

    public static final int test_tags_sign_up_last_name_field = gettest_tags_sign_up_last_name_field();

    public static final int test_tags_sign_up_password_field = 2131886610;

    public static final int test_tags_tab_bar_underscore = 2131886611;

    public static final int test_tags_view_all = gettest_tags_view_all();

    public static final int thank_you_for_purchase = getthank_you_for_purchase();

    public static final int the_collection_does_not_have_an_id = getthe_collection_does_not_have_an_id();

    public static final int total = gettotal();

    public static final int total_discount = gettotal_discount();

    public static final int total_with_colon = gettotal_with_colon();

    public static final int track_order = 2131886620;

    public static final int transition = gettransition();

    public static final int try_one_of_these_instead = gettry_one_of_these_instead();

    public static final int unable_to_load_data = 2131886623;

    public static final int unavailable = 2131886624;

    public static final int unfulfiled_items_in_order_are_in_hold = 2131886625;

    public static final int unknown_status = 2131886626;

    public static final int update = 2131886627;

    public static final int update_details = 2131886628;

    public static final int use_this_discount_code_on_next_order = 2131886629;

    public static final int user_created_please_login = 2131886630;

    public static final int verified_customer = getverified_customer();

    public static final int view_all = getview_all();

    public static final int view_status = getview_status();

    public static final int welcome = 2131886634;

    public static final int whats_new = 2131886635;

    public static final int wishlist = getwishlist();

    public static final int wishlist_is_empty = getwishlist_is_empty();

    public static final int wishlist_items_will_appear_here = getwishlist_items_will_appear_here();

    public static final int yes = getyes();

    public static final int you_havent_received_any_notifications_received_yet = 2131886640;

    public static final int your_are_eligible_for_delivery = getyour_are_eligible_for_delivery();

    public static final int your_cart_is_empty = getyour_cart_is_empty();

    public static final int your_points = 2131886643;

    private string() {
    }

    private static int getadd() {
      return 2131886108;
    }

    private static int getadd_shipping_address() {
      return 2131886109;
    }

    private static int getadd_some_sub_collections_to_this_collection() {
      return 2131886110;
    }

    private static int getadd_to_cart() {
      return 2131886111;
    }

    private static int getadd_with_text_plus_icon() {
      return 2131886113;
    }

    private static int getaddress() {
      return 2131886114;
    }

    private static int getanalytics_service_token() {
      return 2131886119;
    }

    private static int getapartment_suite_etc() {
      return 2131886122;
    }

    private static int getapologies() {
      return 2131886123;
    }

    private static int getapply() {
      return 2131886126;
    }

    private static int getare_you_sure() {
      return 2131886129;
    }

    private static int getavailable_locations() {
      return 2131886130;
    }

    private static int getby_author_name() {
      return 2131886134;
    }

    private static int getcancel() {
      return 2131886142;
    }

    private static int getcart() {
      return 2131886143;
    }

    private static int getcd_article_image() {
      return 2131886145;
    }

    private static int getcd_clear_text() {
      return 2131886149;
    }

    private static int getcd_client_logo() {
      return 2131886150;
    }

    private static int getcd_edit_address() {
      return 2131886151;
    }

    private static int getcd_video_thumbnail() {
      return 2131886163;
    }

    private static int getcheck() {
      return 2131886165;
    }

    private static int getcheck_eligibility() {
      return 2131886166;
    }

    private static int getcheck_for_local_delivery() {
      return 2131886167;
    }

    private static int getcheckout() {
      return 2131886169;
    }

    private static int getchoose_date_with_colon() {
      return 2131886171;
    }

    private static int getchoose_shipping_date() {
      return 2131886172;
    }

    private static int getchoose_time_with_colon() {
      return 2131886173;
    }

    private static int getchose_pick_up_location() {
      return 2131886174;
    }

    private static int getcity() {
      return 2131886175;
    }

    private static int getclear() {
      return 2131886176;
    }

    private static int getclient_id() {
      return 2131886179;
    }

    private static int getclose() {
      return 2131886180;
    }

    private static int getcollection_not_available() {
      return 2131886184;
    }

    private static int getcompany_optional() {
      return 2131886204;
    }

    private static int getconfirm_pickup_location() {
      return 2131886206;
    }

    private static int getcontact_info() {
      return 2131886207;
    }

    private static int getcontinue_as_guest() {
      return 2131886210;
    }

    private static int getcontinue_shopping() {
      return 2131886211;
    }

    private static int getcontinue_to_payment() {
      return 2131886212;
    }

    private static int getcopied_to_clipboard() {
      return 2131886213;
    }

    private static int getcountry() {
      return 2131886216;
    }

    private static int getdata_service_endpoint() {
      return 2131886221;
    }

    private static int getdata_service_token() {
      return 2131886222;
    }

    private static int getdata_service_url() {
      return 2131886223;
    }

    private static int getdate_and_time() {
      return 2131886224;
    }

    private static int getdefault_string() {
      return 2131886227;
    }

    private static int getdelete() {
      return 2131886228;
    }

    private static int getdelivery() {
      return 2131886231;
    }

    private static int getdiscount_code() {
      return 2131886235;
    }

    private static int getedit() {
      return 2131886239;
    }

    private static int getemail() {
      return 2131886241;
    }

    private static int getemail_cannot_be_blank() {
      return 2131886242;
    }

    private static int getenter_postcode() {
      return 2131886244;
    }

    private static int geterror_unsupported_url() {
      return 2131886248;
    }

    private static int getfirst_name() {
      return 2131886313;
    }

    private static int getgift_card() {
      return 2131886315;
    }

    private static int gethide() {
      return 2131886317;
    }

    private static int gethome_page_is_empty() {
      return 2131886319;
    }

    private static int getinfo_item_added_to_cart() {
      return 2131886323;
    }

    private static int getinfo_out_of_stock() {
      return 2131886324;
    }

    private static int getinstantly_resolve_shipping_issues() {
      return 2131886325;
    }

    private static int getinvalid() {
      return 2131886326;
    }

    private static int getinvalid_url() {
      return 2131886330;
    }

    private static int getit_is_time_to_get_shopping() {
      return 2131886331;
    }

    private static int getitems() {
      return 2131886333;
    }

    private static int getlast_name() {
      return 2131886338;
    }

    private static int getloading() {
      return 2131886339;
    }

    private static int getloading_products() {
      return 2131886340;
    }

    private static int getlocal_delivery() {
      return 2131886341;
    }

    private static int getmake_default_address() {
      return 2131886403;
    }

    private static int getmove_to_cart() {
      return 2131886405;
    }

    private static int getno_of_items() {
      return 2131886419;
    }

    private static int getno_products_found() {
      return 2131886421;
    }

    private static int getno_reviews() {
      return 2131886422;
    }

    private static int getno_reviews_for_product() {
      return 2131886423;
    }

    private static int getno_norsanor_color_pallette_provided() {
      return 2131886425;
    }

    private static int getno_norsanor_design_provided() {
      return 2131886426;
    }

    private static int getno_sub_collections() {
      return 2131886427;
    }

    private static int getnotification_set() {
      return 2131886431;
    }

    private static int getnotify_me() {
      return 2131886433;
    }

    private static int getone_click_protect() {
      return 2131886437;
    }

    private static int getone_time_payment() {
      return 2131886438;
    }

    private static int getonesignal_app_id() {
      return 2131886439;
    }

    private static int getonly_number_left() {
      return 2131886440;
    }

    private static int getorder_with_colon_ash_code() {
      return 2131886447;
    }

    private static int getpayment_successfull() {
      return 2131886456;
    }

    private static int getphone_number_optional() {
      return 2131886462;
    }

    private static int getplease_add_shipping_address_to_view_summary() {
      return 2131886464;
    }

    private static int getplease_enter_a_valid_email_address() {
      return 2131886465;
    }

    private static int getplease_enter_email_address() {
      return 2131886466;
    }

    private static int getplease_enter_valid_shipping_address() {
      return 2131886467;
    }

    private static int getplease_enter_valid_shipping_method() {
      return 2131886468;
    }

    private static int getplease_fill_in_address() {
      return 2131886469;
    }

    private static int getplease_fill_in_city() {
      return 2131886470;
    }

    private static int getplease_fill_in_country() {
      return 2131886471;
    }

    private static int getplease_fill_in_first_name() {
      return 2131886472;
    }

    private static int getplease_fill_in_form() {
      return 2131886473;
    }

    private static int getplease_fill_in_post_code() {
      return 2131886475;
    }

    private static int getplease_wait() {
      return 2131886478;
    }

    private static int getplease_wait_while_we_load_your_collections() {
      return 2131886480;
    }

    private static int getpost_zip_code() {
      return 2131886482;
    }

    private static int getprice_value() {
      return 2131886485;
    }

    private static int getprocessing() {
      return 2131886488;
    }

    private static int getproduct_reviews() {
      return 2131886489;
    }

    private static int getprovince_state() {
      return 2131886490;
    }

    private static int getrecent_searches() {
      return 2131886493;
    }

    private static int getrecipient() {
      return 2131886494;
    }

    private static int getrecommended_products() {
      return 2131886496;
    }

    private static int getremove() {
      return 2131886501;
    }

    private static int getremove_product_product_title() {
      return 2131886502;
    }

    private static int getsave() {
      return 2131886507;
    }

    private static int getsaved_address() {
      return 2131886508;
    }

    private static int getsearch() {
      return 2131886528;
    }

    private static int getselect() {
      return 2131886530;
    }

    private static int getselect_an_option() {
      return 2131886531;
    }

    private static int getselect_an_option_to_add_to_cart() {
      return 2131886532;
    }

    private static int getselect_date() {
      return 2131886534;
    }

    private static int getselect_from_saved_addresses() {
      return 2131886536;
    }

    private static int getselect_timeslot() {
      return 2131886538;
    }

    private static int getshipping() {
      return 2131886544;
    }

    private static int getshipping_details() {
      return 2131886545;
    }

    private static int getshipping_rates_unavailable_please_contact_support() {
      return 2131886546;
    }

    private static int getshop() {
      return 2131886547;
    }

    private static int getshow_more() {
      return 2131886548;
    }

    private static int getsign_in() {
      return 2131886549;
    }

    private static int getsomething_went_wrong() {
      return 2131886556;
    }

    private static int getsorry_delivery_unavailable_in_your_area() {
      return 2131886558;
    }

    private static int getstart_customising_web_app() {
      return 2131886559;
    }

    private static int getstore_pickup() {
      return 2131886563;
    }

    private static int getsub_total() {
      return 2131886565;
    }

    private static int getsuggested() {
      return 2131886568;
    }

    private static int getsummary() {
      return 2131886569;
    }

    private static int gettax() {
      return 2131886572;
    }

    private static int gettest_tags_cart_placeholder_empty_cta_button() {
      return 2131886585;
    }

    private static int gettest_tags_client_logo() {
      return 2131886586;
    }

    private static int gettest_tags_home_page_collection_grid_product_underscore() {
      return 2131886587;
    }

    private static int gettest_tags_home_page_collection_list_underscore() {
      return 2131886589;
    }

    private static int gettest_tags_home_page_featured_collection_list_product_underscore() {
      return 2131886590;
    }

    private static int gettest_tags_home_page_featured_collection_product_underscore_product_count_heart_button(
        ) {
      return 2131886591;
    }

    private static int gettest_tags_home_page_list() {
      return 2131886592;
    }

    private static int gettest_tags_product_details_back_button() {
      return 2131886593;
    }

    private static int gettest_tags_shop_collection_item_underscore() {
      return 2131886599;
    }

    private static int gettest_tags_shop_search_bar() {
      return 2131886600;
    }

    private static int gettest_tags_shop_search_bar_search_button() {
      return 2131886601;
    }

    private static int gettest_tags_sign_up_last_name_field() {
      return 2131886609;
    }

    private static int gettest_tags_view_all() {
      return 2131886612;
    }

    private static int getthank_you_for_purchase() {
      return 2131886613;
    }

    private static int getthe_collection_does_not_have_an_id() {
      return 2131886614;
    }

    private static int gettotal() {
      return 2131886617;
    }

    private static int gettotal_discount() {
      return 2131886618;
    }

    private static int gettotal_with_colon() {
      return 2131886619;
    }

    private static int gettransition() {
      return 2131886621;
    }

    private static int gettry_one_of_these_instead() {
      return 2131886622;
    }

    private static int getverified_customer() {
      return 2131886631;
    }

    private static int getview_all() {
      return 2131886632;
    }

    private static int getview_status() {
      return 2131886633;
    }

    private static int getwishlist() {
      return 2131886636;
    }

    private static int getwishlist_is_empty() {
      return 2131886637;
    }

    private static int getwishlist_items_will_appear_here() {
      return 2131886638;
    }

    private static int getyes() {
      return 2131886639;
    }

    private static int getyour_are_eligible_for_delivery() {
      return 2131886641;
    }

    private static int getyour_cart_is_empty() {
      return 2131886642;
    }
  }
}
