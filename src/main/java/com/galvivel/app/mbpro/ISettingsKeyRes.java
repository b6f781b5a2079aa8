/*
 * String constants naming individual preference keys, shared by any class that implements or
 * references this interface. Interface fields are implicitly public, static and final, so the
 * explicit modifiers add nothing. Each value is the constant's name in lower case without the KEY_
 * prefix; for example, KEY_SPEN_MODE is "spen_mode". Stored values are found by these exact
 * strings, so changing a value makes anything saved under the old string unreachable through the
 * new one.
 */
package com.galvivel.app.mbpro;

interface ISettingsKeyRes {

    final static String KEY_FIRST_TIME = "first_time";
    
    final static String KEY_SYNC_NOW_PREFERENCE = "sync_now_preference";

    final static String KEY_ENABLED_GOOGLE_DRIVE = "enabled_google_drive";

    final static String KEY_NODE_HANDLE_SIZE_PREFERENCE = "node_handle_size_preference";

    final static String KEY_STOP_AUTO_SYNC_ACCEPTED = "stop_auto_sync_accepted"; // 自動の同期が要らないなら自動同期を止めるのを許可

    final static String KEY_SELECTED_GOOGLE_ACCOUNT = "selected_google_account";

    final static String KEY_EULA_ACCEPTED = "eula_accepted"; // EULAを許可
    
    final static String KEY_SHOW_STATUS_BAR = "show_status_bar"; // ステータスバーを表示する設定
    
    final static String KEY_EDITOR_MODE = "editor_mode"; // エディターモード

    final static String KEY_SIMPLE_EDITOR_MODE = "simple_editor_mode";
    
    
    final static String KEY_SPEN_MODE = "spen_mode"; // Sペンモード

    final static String KEY_FULLSCREEN = "fullscreen"; // フルスクリーンモード
    
    final static String KEY_BRANCH_TOOLBAR_POSITION_ON_THE_LEFT = "branch_toolbar_position_on_the_left";
    
    final static String KEY_NODE_TOOLBAR_POSITION_ON_THE_LEFT = "node_toolbar_position_on_the_left";

    final static String KEY_PEN_TOOLBAR_POSITION_ON_THE_LEFT = "pen_toolbar_position_on_the_left";

    final static String KEY_MAP_TOOLBAR_POSITION_ON_THE_LEFT = "map_toolbar_position_on_the_left";

    
    /**
     * The two calibration coordinates are kept under separate keys, one per axis.
     */
    final static String KEY_CALIBRATION_X_COORDINATE = "calibration_x_coordinate";

    final static String KEY_CALIBRATION_Y_COORDINATE = "calibration_y_coordinate";

    /**
     * Each theme option has its own enabled key rather than one shared setting.
     */
    final static String KEY_ENABLED_THEME_OPTION_WHITEBOARD = "enabled_theme_option_whiteboard";

    final static String KEY_ENABLED_THEME_OPTION_BLACKBOARD = "enabled_theme_option_blackboard";

    final static String KEY_ENABLED_THEME_OPTION_AUTUMN = "enabled_theme_option_autumn";
    
    final static String KEY_SPEN_AUTO_DETECTION_PERFORMED = "spen_auto_detection_performed";

    final static String KEY_NEW_BRANCH_RENDER_RULE_ENABLED = "new_branch_render_rule_enabled";
    
    final static String KEY_FILE_SORT_ORDER_BY_UPDATE = "file_sort_order_by_update";

    final static String KEY_REMOVE_PREMIUM_UPGRADE_MENU = "remove_premium_upgrade_menu";

    final static String KEY_V297_AFTER = "v297_after";
    
}
