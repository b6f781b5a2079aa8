package com.galvivel.app.mbpro;

public final class R {
    private R() {}
    public static final class array {
        public static final int node_handle_size_labels = 2130903040;
        public static final int node_handle_size_values = 2130903041;
        public static final int sync_frequency_labels = 2130903042;
        public static final int sync_frequency_values = 2130903043;
        private array() {}
    }
    public static final class color {
        public static final int ic_background = 2131099712;
        private color() {}
    }
    public static final class drawable {
        public static final int go_back = 2131230826;
        public static final int gp_premium = 2131230829;
        public static final int gp_premium_disabled = 2131230830;
        public static final int ic_action_download = 2131230831;
        public static final int ic_action_empty_trash = 2131230832;
        public static final int ic_action_empty_trash_disabled = 2131230833;
        public static final int ic_action_export = 2131230834;
        public static final int ic_action_fullscreen = 2131230835;
        public static final int ic_action_new_page = 2131230836;
        public static final int ic_action_settings = 2131230837;
        public static final int ic_launcher_background = 2131230845;
        public static final int ic_launcher_foreground = 2131230846;
        public static final int ic_more_vert = 2131230847;
        public static final int ic_show_ug = 2131230848;
        public static final int popup_border = 2131230861;
        private drawable() {}
    }
    public static final class id {
        public static final int action_current_theme_settings = 2131296304;
        public static final int action_empty_trashcan = 2131296306;
        public static final int action_export_as_pdf = 2131296307;
        public static final int action_fullscreen = 2131296308;
        public static final int action_global_settings = 2131296309;
        public static final int action_import_page = 2131296311;
        public static final int action_menu = 2131296312;
        public static final int action_new = 2131296318;
        public static final int action_show_ug = 2131296319;
        public static final int board_view = 2131296334;
        public static final int contents = 2131296348;
        public static final int edit_page_contents = 2131296356;
        public static final int export_menu_item_title = 2131296361;
        public static final int export_page_with_cloud = 2131296362;
        public static final int finder_sidebar_view = 2131296366;
        public static final int fragment_container = 2131296368;
        public static final int fragment_container2 = 2131296369;
        public static final int make_page_copy = 2131296393;
        public static final int menu_button = 2131296394;
        public static final int move_page_to_archive = 2131296397;
        public static final int move_page_to_primary = 2131296398;
        public static final int move_page_to_trashcan = 2131296399;
        public static final int my_toolbar = 2131296401;
        public static final int my_toolbar2 = 2131296402;
        public static final int now_loading_view = 2131296409;
        public static final int page_list_item_view = 2131296412;
        public static final int page_list_view = 2131296413;
        public static final int page_preview_view = 2131296414;
        public static final int pin_button = 2131296417;
        public static final int sync_button = 2131296464;
        public static final int thumbnail_view = 2131296483;
        private id() {}
    }
    public static final class layout {
        public static final int activity_global_theme_settings = 2131492892;
        public static final int activity_main = 2131492893;
        public static final int export_menu_item = 2131492896;
        public static final int fragment_finder = 2131492897;
        public static final int fragment_finder_twopanes = 2131492898;
        public static final int fragment_nowloading = 2131492899;
        public static final int view_editor = 2131492927;
        public static final int view_page_list_item_default = 2131492928;
        public static final int view_page_list_item_trash = 2131492929;
        public static final int view_popup_menu = 2131492930;
        private layout() {}
    }
    public static final class menu {
        public static final int editor = 2131558400;
        public static final int finder = 2131558401;
        private menu() {}
    }
    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;
        private mipmap() {}
    }
    public static final class string {
        public static final int action_fullscreen = 2131755035;
        public static final int action_menu = 2131755036;
        public static final int action_show_ug = 2131755037;
        public static final int app_name = 2131755039;
        public static final int branch_toolbar_position_on_the_left_summary = 2131755040;
        public static final int branch_toolbar_position_on_the_left_title = 2131755041;
        public static final int cancel_button_label = 2131755049;
        public static final int d_item_export_mb_all = 2131755069;
        public static final int d_item_export_mb_selected = 2131755070;
        public static final int d_item_import_classic_data = 2131755071;
        public static final int d_item_import_mb = 2131755072;
        public static final int d_msg_cloud_sync_limit = 2131755073;
        public static final int d_msg_edit_theme_limit = 2131755074;
        public static final int d_msg_empty_trash_confirm = 2131755075;
        public static final int d_msg_eula_accept = 2131755076;
        public static final int d_msg_eula_contents = 2131755077;
        public static final int d_msg_get_premium_subscription_now = 2131755078;
        public static final int d_msg_now_processing_please_wait = 2131755079;
        public static final int d_msg_now_processing_please_wait_and_stay = 2131755080;
        public static final int d_msg_pdf_export = 2131755081;
        public static final int d_msg_please_consider_premium_subscription = 2131755082;
        public static final int d_msg_reset_to_default = 2131755083;
        public static final int d_msg_restore_mbfiles = 2131755084;
        public static final int d_msg_stop_auto_sync_accept = 2131755085;
        public static final int d_msg_stop_auto_sync_contents = 2131755086;
        public static final int d_title_background_color_settings = 2131755087;
        public static final int d_title_branch_color_scheme_settings = 2131755088;
        public static final int d_title_cloud_sync_limit = 2131755089;
        public static final int d_title_db_upgrade = 2131755090;
        public static final int d_title_edit_theme = 2131755091;
        public static final int d_title_edit_theme_limit = 2131755092;
        public static final int d_title_empty_trash = 2131755093;
        public static final int d_title_empty_trash_confirm = 2131755094;
        public static final int d_title_eula = 2131755095;
        public static final int d_title_export_as_mb_file = 2131755096;
        public static final int d_title_export_type_selection = 2131755097;
        public static final int d_title_group_color_change = 2131755098;
        public static final int d_title_import_classic_data = 2131755099;
        public static final int d_title_import_mb_file = 2131755100;
        public static final int d_title_import_way_selection = 2131755101;
        public static final int d_title_input_contents = 2131755102;
        public static final int d_title_make_a_copy = 2131755103;
        public static final int d_title_manage_data_options = 2131755104;
        public static final int d_title_pdf_export = 2131755105;
        public static final int d_title_pen_color_scheme_settings = 2131755106;
        public static final int d_title_pen_default_values_settings = 2131755107;
        public static final int d_title_pen_settings = 2131755108;
        public static final int d_title_reset_to_default = 2131755109;
        public static final int d_title_restore_mbfiles = 2131755110;
        public static final int d_title_setup_account = 2131755111;
        public static final int d_title_stop_auto_sync = 2131755112;
        public static final int d_title_theme_selection = 2131755113;
        public static final int dialog_export_board_as_pdf_msg_label = 2131755114;
        public static final int dialog_export_board_as_pdf_title_label = 2131755115;
        public static final int drawer_close = 2131755116;
        public static final int drawer_open = 2131755117;
        public static final int edit_autumn_theme_summary = 2131755118;
        public static final int edit_autumn_theme_title = 2131755119;
        public static final int edit_background_color_summary = 2131755120;
        public static final int edit_background_color_title = 2131755121;
        public static final int edit_blackboard_theme_summary = 2131755122;
        public static final int edit_blackboard_theme_title = 2131755123;
        public static final int edit_branch_color_scheme_summary = 2131755124;
        public static final int edit_branch_color_scheme_title = 2131755125;
        public static final int edit_pen1_color_scheme_summary = 2131755126;
        public static final int edit_pen1_color_scheme_title = 2131755127;
        public static final int edit_pen1_default_summary = 2131755128;
        public static final int edit_pen1_default_title = 2131755129;
        public static final int edit_pen2_color_scheme_summary = 2131755130;
        public static final int edit_pen2_color_scheme_title = 2131755131;
        public static final int edit_pen2_default_summary = 2131755132;
        public static final int edit_pen2_default_title = 2131755133;
        public static final int edit_pen3_color_scheme_summary = 2131755134;
        public static final int edit_pen3_color_scheme_title = 2131755135;
        public static final int edit_pen3_default_summary = 2131755136;
        public static final int edit_pen3_default_title = 2131755137;
        public static final int edit_theme_options_title = 2131755138;
        public static final int edit_whiteboard_theme_summary = 2131755139;
        public static final int edit_whiteboard_theme_title = 2131755140;
        public static final int enabled_google_drive_summary = 2131755141;
        public static final int enabled_google_drive_title = 2131755142;
        public static final int enabled_theme_option_autumn_summary = 2131755143;
        public static final int enabled_theme_option_autumn_title = 2131755144;
        public static final int enabled_theme_option_blackboard_summary = 2131755145;
        public static final int enabled_theme_option_blackboard_title = 2131755146;
        public static final int enabled_theme_option_whiteboard_summary = 2131755147;
        public static final int enabled_theme_option_whiteboard_title = 2131755148;
        public static final int export_type_pdf_with_another_app = 2131755150;
        public static final int export_type_pdf_with_mail = 2131755151;
        public static final int export_type_pdf_with_preview = 2131755152;
        public static final int export_type_png_with_another_app = 2131755153;
        public static final int export_type_png_with_mail = 2131755154;
        public static final int export_type_png_with_preview = 2131755155;
        public static final int file_manager_options_title = 2131755156;
        public static final int file_sort_order_by_update_summary = 2131755157;
        public static final int file_sort_order_by_update_title = 2131755158;
        public static final int get_premium_subscription = 2131755159;
        public static final int import_from_cloud_type_merge = 2131755160;
        public static final int import_from_cloud_type_save_as_another = 2131755161;
        public static final int map_options_title = 2131755162;
        public static final int map_toolbar_position_on_the_left_summary = 2131755163;
        public static final int map_toolbar_position_on_the_left_title = 2131755164;
        public static final int menu_add_new_page_label = 2131755165;
        public static final int menu_archive_label = 2131755166;
        public static final int menu_copy_label = 2131755167;
        public static final int menu_edit_current_theme_label = 2131755168;
        public static final int menu_edit_page_contents_label = 2131755169;
        public static final int menu_empty_trashcan_label = 2131755170;
        public static final int menu_export_as_pdf_label = 2131755171;
        public static final int menu_export_page_label = 2131755172;
        public static final int menu_import_classic_data_label = 2131755173;
        public static final int menu_import_page_label = 2131755174;
        public static final int menu_make_page_copy_label = 2131755175;
        public static final int menu_manage_data_label = 2131755176;
        public static final int menu_move_page_to_archive_label = 2131755177;
        public static final int menu_move_page_to_primary_label = 2131755178;
        public static final int menu_move_page_to_trashcan_label = 2131755179;
        public static final int menu_open_submenu_label = 2131755180;
        public static final int menu_page_with_cloud_label = 2131755181;
        public static final int menu_redo_label = 2131755182;
        public static final int menu_remove_label = 2131755183;
        public static final int menu_save_page_label = 2131755184;
        public static final int menu_settings_label = 2131755185;
        public static final int menu_show_file_chooser_label = 2131755186;
        public static final int menu_show_finder_archive_label = 2131755187;
        public static final int menu_show_finder_label = 2131755188;
        public static final int menu_show_finder_primary_label = 2131755189;
        public static final int menu_show_finder_trashcan_label = 2131755190;
        public static final int menu_undo_label = 2131755191;
        public static final int misc_options_title = 2131755192;
        public static final int new_branch_render_rule_enabled_summary = 2131755193;
        public static final int new_branch_render_rule_enabled_title = 2131755194;
        public static final int no_button_label = 2131755195;
        public static final int node_handle_size_default_value = 2131755196;
        public static final int node_handle_size_preference_summary = 2131755197;
        public static final int node_handle_size_preference_title = 2131755198;
        public static final int node_toolbar_position_on_the_left_summary = 2131755199;
        public static final int node_toolbar_position_on_the_left_title = 2131755200;
        public static final int ok_button_label = 2131755202;
        public static final int open_file_title_dialog_label = 2131755203;
        public static final int pen_toolbar_position_on_the_left_summary = 2131755204;
        public static final int pen_toolbar_position_on_the_left_title = 2131755205;
        public static final int pref_category_google_dirve_title = 2131755206;
        public static final int premium_options_title = 2131755208;
        public static final int processing_please_wait = 2131755209;
        public static final int reset_to_default_summary = 2131755210;
        public static final int reset_to_default_title = 2131755211;
        public static final int selected_google_account_title = 2131755213;
        public static final int set_stylus_calibration_dx_summary = 2131755214;
        public static final int set_stylus_calibration_dx_title = 2131755215;
        public static final int set_stylus_calibration_dy_summary = 2131755216;
        public static final int set_stylus_calibration_dy_title = 2131755217;
        public static final int show_premium_subscription_details = 2131755218;
        public static final int show_status_bar_summary = 2131755219;
        public static final int show_status_bar_title = 2131755220;
        public static final int simple_editor_mode_summary = 2131755221;
        public static final int simple_editor_mode_title = 2131755222;
        public static final int spen_mode_summary = 2131755223;
        public static final int spen_mode_title = 2131755224;
        public static final int spen_options_title = 2131755225;
        public static final int sync_frequency_default_value = 2131755228;
        public static final int sync_frequency_preference_summary = 2131755229;
        public static final int sync_frequency_preference_title = 2131755230;
        public static final int sync_now_summary = 2131755231;
        public static final int sync_now_title = 2131755232;
        public static final int theme_name_autumn = 2131755233;
        public static final int theme_name_blackboard = 2131755234;
        public static final int theme_name_whiteboard = 2131755235;
        public static final int theme_options_title = 2131755236;
        public static final int theme_other_color_options_title = 2131755237;
        public static final int theme_pen_color_options_title = 2131755238;
        public static final int theme_pen_default_settings_title = 2131755239;
        public static final int theme_reset_title = 2131755240;
        public static final int toolbar_position_options_title = 2131755241;
        public static final int user_guide_url = 2131755242;
        public static final int x_coordinate = 2131755245;
        public static final int y_coordinate = 2131755246;
        public static final int yes_button_label = 2131755247;
        private string() {}
    }
    public static final class style {
        public static final int AppTheme = 2131820549;
        private style() {}
    }
    public static final class xml {
        public static final int file_paths = 2131951617;
        public static final int pref_current_theme_settings = 2131951618;
        public static final int pref_settings_default = 2131951619;
        public static final int pref_theme_global_settings = 2131951620;
        public static final int syncadapter = 2131951621;
        private xml() {}
    }
}
