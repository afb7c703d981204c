package com.pelrino.guestofficerapp;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int purple_200 = 2131034754;
        public static final int purple_500 = 2131034755;
        public static final int purple_700 = 2131034756;
        public static final int red = 2131034757;
        public static final int teal_200 = 2131034770;
        public static final int teal_700 = 2131034771;
        public static final int white = 2131034774;

        private color() {
        }
    }

    public static final class drawable {
        public static final int back_bg = 2131165306;
        public static final int back_border = 2131165307;
        public static final int call_back = 2131165316;
        public static final int circle_back = 2131165317;
        public static final int circle_back_three = 2131165318;
        public static final int circle_back_two = 2131165319;
        public static final int dashboard_background = 2131165339;
        public static final int drawer_back_layout = 2131165345;
        public static final int forest_dept_logo = 2131165346;
        public static final int header_back = 2131165349;
        public static final int ic_call = 2131165351;
        public static final int ic_cros_three = 2131165360;
        public static final int ic_history = 2131165361;
        public static final int ic_launcher_background = 2131165363;
        public static final int ic_launcher_foreground = 2131165364;
        public static final int ic_left_arrow = 2131165365;
        public static final int ic_logout = 2131165366;
        public static final int ic_menu_icon = 2131165370;
        public static final int ic_people_white = 2131165378;
        public static final int ic_person_white = 2131165379;
        public static final int ic_result = 2131165380;
        public static final int ic_right_tick = 2131165381;
        public static final int ic_search = 2131165382;
        public static final int ic_user = 2131165384;
        public static final int kuntal_sir = 2131165385;
        public static final int kuntal_sir_two = 2131165386;
        public static final int ll_back = 2131165387;
        public static final int mla_logo = 2131165409;
        public static final int nointernet = 2131165448;
        public static final int release_back = 2131165461;
        public static final int spin_back = 2131165462;
        public static final int spin_back_three = 2131165463;
        public static final int spin_back_two = 2131165464;
        public static final int visit_logo_inner = 2131165468;
        public static final int visit_logo_new = 2131165469;
        public static final int visit_logo_two = 2131165470;
        public static final int visitor_bg_new = 2131165471;
        public static final int visitor_bg_two = 2131165472;
        public static final int visitor_inner_bg = 2131165473;

        private drawable() {
        }
    }

    public static final class font {
        public static final int robotocondensed_regular = 2131230720;

        private font() {
        }
    }

    public static final class id {
        public static final int btn_accept = 2131296363;
        public static final int btn_reject = 2131296364;
        public static final int camera_button = 2131296368;
        public static final int card = 2131296371;
        public static final int dashboard_layout = 2131296408;
        public static final int dashboard_toolbar = 2131296409;
        public static final int drawer_layout = 2131296438;
        public static final int drawer_textUsername = 2131296439;
        public static final int et_mobile_no = 2131296453;
        public static final int et_password = 2131296454;
        public static final int icon = 2131296491;
        public static final int image_bitmap = 2131296498;
        public static final int img_back = 2131296499;
        public static final int img_circle = 2131296500;
        public static final int img_menu = 2131296501;
        public static final int img_no_internet = 2131296502;
        public static final int img_splash = 2131296503;
        public static final int ll_accept_reject = 2131296526;
        public static final int ll_exit_time = 2131296527;
        public static final int ll_mobile_no = 2131296528;
        public static final int ll_release = 2131296529;
        public static final int ll_release_time = 2131296530;
        public static final int ll_visitor = 2131296531;
        public static final int lottie_loading = 2131296533;
        public static final int nav_view_menu = 2131296595;
        public static final int notification = 2131296611;
        public static final int profileCirleImg = 2131296636;
        public static final int profile_img = 2131296637;
        public static final int recyclerView_my_visitors_list = 2131296643;
        public static final int recyclerView_visitor_list = 2131296644;
        public static final int relative_layout = 2131296645;
        public static final int searchView = 2131296666;
        public static final int searchView_org = 2131296667;
        public static final int swipe_refresh = 2131296735;
        public static final int text_address = 2131296757;
        public static final int text_arrival = 2131296758;
        public static final int text_arrival_date = 2131296759;
        public static final int text_arrival_time = 2131296760;
        public static final int text_arrive = 2131296761;
        public static final int text_call = 2131296762;
        public static final int text_click_to_view = 2131296763;
        public static final int text_data_availability = 2131296764;
        public static final int text_date = 2131296765;
        public static final int text_end_date = 2131296766;
        public static final int text_exit = 2131296767;
        public static final int text_exit_time = 2131296768;
        public static final int text_header = 2131296769;
        public static final int text_login = 2131296773;
        public static final int text_menu_by_visitor = 2131296774;
        public static final int text_menu_history = 2131296775;
        public static final int text_menu_logout = 2131296776;
        public static final int text_menu_my_visitors_list = 2131296777;
        public static final int text_mobile_no = 2131296778;
        public static final int text_no_of_visitor = 2131296779;
        public static final int text_notify = 2131296780;
        public static final int text_officer_name = 2131296781;
        public static final int text_organisation_name = 2131296782;
        public static final int text_purpose = 2131296783;
        public static final int text_release = 2131296784;
        public static final int text_release_time = 2131296785;
        public static final int text_reset = 2131296786;
        public static final int text_search = 2131296787;
        public static final int text_select_date = 2131296788;
        public static final int text_sl_no = 2131296789;
        public static final int text_today = 2131296790;
        public static final int text_visitor_date = 2131296791;
        public static final int text_visitor_name = 2131296792;
        public static final int tv_accept = 2131296815;
        public static final int tv_message = 2131296816;
        public static final int tv_reject = 2131296817;
        public static final int tv_title = 2131296818;
        public static final int view_eight = 2131296825;
        public static final int view_nine = 2131296826;
        public static final int view_seven = 2131296828;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_face_screen = 2131492892;
        public static final int activity_image_viewer_screen = 2131492893;
        public static final int activity_login_screen = 2131492894;
        public static final int activity_main = 2131492895;
        public static final int activity_my_visitor_screen = 2131492896;
        public static final int activity_search_visitor_screen = 2131492897;
        public static final int activity_visitor_details_screen = 2131492898;
        public static final int activity_visitor_history_screen = 2131492899;
        public static final int dialog_loading = 2131492918;
        public static final int drawer_layout = 2131492919;
        public static final int history_layout = 2131492920;
        public static final int layout_toolbar = 2131492921;
        public static final int my_visitor_layout = 2131492973;
        public static final int notification = 2131492974;
        public static final int spinner_layout = 2131492994;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_foreground = 2131623937;
        public static final int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int ball = 2131755008;
        public static final int consequence = 2131755009;
        public static final int juntos = 2131755011;
        public static final int loader = 2131755012;
        public static final int piece_of_cake = 2131755013;
        public static final int point_blank = 2131755014;
        public static final int slow_spring_board = 2131755015;

        private raw() {
        }
    }

    public static final class string {
        public static final int _06_apr_2020 = 2131820544;
        public static final int _10_minutes_before = 2131820545;
        public static final int _12_00_am = 2131820546;
        public static final int _15_day_before = 2131820547;
        public static final int _1_day_before = 2131820548;
        public static final int _1_hour_before = 2131820549;
        public static final int _30_day_before = 2131820550;
        public static final int _45_day_before = 2131820551;
        public static final int _7_day_before = 2131820552;
        public static final int add = 2131820580;
        public static final int add_a_location = 2131820581;
        public static final int add_calender = 2131820582;
        public static final int add_event = 2131820583;
        public static final int add_from_contacts = 2131820584;
        public static final int add_notification = 2131820585;
        public static final int add_people = 2131820586;
        public static final int add_your_notes = 2131820587;
        public static final int all_events = 2131820588;
        public static final int app_name = 2131820592;
        public static final int app_theme = 2131820593;
        public static final int at_the_time_of_event = 2131820595;
        public static final int back = 2131820596;
        public static final int calendar = 2131820603;
        public static final int choose_theme = 2131820614;
        public static final int consequence = 2131820634;
        public static final int current_date = 2131820636;
        public static final int daily = 2131820637;
        public static final int dark = 2131820638;
        public static final int date = 2131820639;
        public static final int default_info_snippet = 2131820640;
        public static final int default_info_title = 2131820641;
        public static final int default_reminder_frequency = 2131820642;
        public static final int default_reminder_time = 2131820643;
        public static final int default_ringtone = 2131820644;
        public static final int default_web_client_id = 2131820645;
        public static final int delete = 2131820646;
        public static final int don_t_forget_to_buy_a_gift = 2131820647;
        public static final int duration_0_hours_0_minutes = 2131820648;
        public static final int edit = 2131820649;
        public static final int empty = 2131820650;
        public static final int event = 2131820653;
        public static final int event_details = 2131820654;
        public static final int event_title = 2131820655;
        public static final int events = 2131820656;
        public static final int fri = 2131820664;
        public static final int gcm_defaultSenderId = 2131820665;
        public static final int google_api_key = 2131820666;
        public static final int google_app_id = 2131820667;
        public static final int google_crash_reporting_api_key = 2131820668;
        public static final int google_storage_bucket = 2131820669;
        public static final int indigo = 2131820672;
        public static final int juntos = 2131820674;
        public static final int location = 2131820675;
        public static final int mail = 2131820687;
        public static final int mon = 2131820710;
        public static final int monthly = 2131820711;
        public static final int next_30_days = 2131820774;
        public static final int next_7_days = 2131820775;
        public static final int next_seven_days = 2131820776;
        public static final int no_event_to_display = 2131820777;
        public static final int note_color = 2131820778;
        public static final int notification_preference = 2131820779;
        public static final int notifications = 2131820780;
        public static final int ok = 2131820781;
        public static final int one_time = 2131820782;
        public static final int one_time_event = 2131820783;
        public static final int period = 2131820789;
        public static final int piece_of_cake = 2131820790;
        public static final int point_blank = 2131820791;
        public static final int project_id = 2131820792;
        public static final int repetition = 2131820793;
        public static final int ringtone = 2131820794;
        public static final int sat = 2131820795;
        public static final int save_event = 2131820796;
        public static final int select_this_location = 2131820801;
        public static final int send_mail = 2131820802;
        public static final int share = 2131820803;
        public static final int slow_spring_board = 2131820806;
        public static final int sun = 2131820808;
        public static final int thu = 2131820809;
        public static final int time = 2131820810;
        public static final int title_activity_maps = 2131820811;
        public static final int today = 2131820812;
        public static final int tue = 2131820813;
        public static final int upcoming_events = 2131820814;
        public static final int user_settings = 2131820815;
        public static final int wed = 2131820816;
        public static final int week = 2131820817;
        public static final int weekly = 2131820818;
        public static final int yearly = 2131820819;

        private string() {
        }
    }

    public static final class style {
        public static final int CustomAlertDialog = 2131886364;
        public static final int DialogTheme = 2131886365;
        public static final int TextLabel = 2131886595;
        public static final int Theme_GuestOfficerApp = 2131886624;
        public static final int transparentDialog = 2131887183;

        private style() {
        }
    }
}
