package com.calretra.PocketCamLib;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f040000;
        public static final int color_darkGray=0x7f040013;
        public static final int color_lightGray=0x7f040012;
        public static final int cyanblue=0x7f040004;
        public static final int darkcoffee=0x7f04000c;
        public static final int deepblue=0x7f040007;
        public static final int gray=0x7f04000f;
        public static final int green=0x7f040002;
        public static final int kaplan=0x7f040009;
        public static final int orange=0x7f04000b;
        public static final int pink=0x7f04000d;
        public static final int purple=0x7f040006;
        public static final int red=0x7f040005;
        public static final int seablue=0x7f040008;
        public static final int silver=0x7f04000e;
        public static final int text_color=0x7f040014;
        public static final int transparent=0x7f040011;
        public static final int vermilion=0x7f04000a;
        public static final int white=0x7f040003;
        public static final int wp7_board=0x7f040010;
        public static final int yellow=0x7f040001;
    }
    public static final class drawable {
        public static final int airport=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int mic=0x7f020002;
        public static final int mic_off=0x7f020003;
        public static final int mic_on=0x7f020004;
        public static final int opt=0x7f020005;
        public static final int opt1=0x7f020006;
        public static final int opt_img=0x7f020007;
        public static final int prog0=0x7f020008;
        public static final int prog1=0x7f020009;
        public static final int prog10=0x7f02000a;
        public static final int prog11=0x7f02000b;
        public static final int prog12=0x7f02000c;
        public static final int prog13=0x7f02000d;
        public static final int prog14=0x7f02000e;
        public static final int prog15=0x7f02000f;
        public static final int prog16=0x7f020010;
        public static final int prog17=0x7f020011;
        public static final int prog18=0x7f020012;
        public static final int prog19=0x7f020013;
        public static final int prog2=0x7f020014;
        public static final int prog20=0x7f020015;
        public static final int prog21=0x7f020016;
        public static final int prog22=0x7f020017;
        public static final int prog23=0x7f020018;
        public static final int prog24=0x7f020019;
        public static final int prog25=0x7f02001a;
        public static final int prog26=0x7f02001b;
        public static final int prog27=0x7f02001c;
        public static final int prog28=0x7f02001d;
        public static final int prog29=0x7f02001e;
        public static final int prog3=0x7f02001f;
        public static final int prog30=0x7f020020;
        public static final int prog4=0x7f020021;
        public static final int prog5=0x7f020022;
        public static final int prog6=0x7f020023;
        public static final int prog7=0x7f020024;
        public static final int prog8=0x7f020025;
        public static final int prog9=0x7f020026;
    }
    public static final class id {
        public static final int ButtonAdd=0x7f06000a;
        public static final int ButtonHelp=0x7f06000b;
        public static final int ButtonIClickr=0x7f06000d;
        public static final int ButtonRow=0x7f060009;
        public static final int EditTextHostIp=0x7f060001;
        public static final int ImageView01=0x7f060007;
        public static final int LinearLayout01=0x7f060002;
        public static final int ListViewConnection=0x7f060008;
        public static final int TextView01=0x7f060003;
        public static final int TextView02=0x7f060005;
        public static final int TextViewHostIp=0x7f060000;
        public static final int WebViewHelp=0x7f06000c;
        public static final int audio_output_quality_spinner=0x7f060014;
        public static final int btn_clockwise=0x7f060018;
        public static final int btn_counter_clockwise=0x7f060019;
        public static final int btn_horizontally=0x7f06001b;
        public static final int btn_opt=0x7f06000f;
        public static final int btn_vertically=0x7f06001a;
        public static final int connection_textview=0x7f060012;
        public static final int done_btn=0x7f060016;
        public static final int meter_layout=0x7f060010;
        public static final int microphone_toggle_btn=0x7f060015;
        public static final int optImg=0x7f060017;
        public static final int scrollView1=0x7f060011;
        public static final int select_server=0x7f060013;
        public static final int status_text=0x7f06000e;
        public static final int tvDescription=0x7f060004;
        public static final int tvDetail=0x7f060006;
    }
    public static final class layout {
        public static final int alert_dialog_text_entry=0x7f030000;
        public static final int connect_method_item_view=0x7f030001;
        public static final int connect_view=0x7f030002;
        public static final int help_view=0x7f030003;
        public static final int main_view=0x7f030004;
        public static final int settings_view=0x7f030005;
        public static final int webcam_position_view=0x7f030006;
    }
    public static final class string {
        public static final int access_info_title=0x7f050010;
        public static final int add_ip=0x7f05000e;
        public static final int add_ip_info=0x7f05000f;
        public static final int alarm_edit_host_ip_error=0x7f050013;
        public static final int alarm_wifi_error=0x7f050005;
        public static final int alert_dialog_cancel=0x7f05000a;
        public static final int alert_dialog_connect_text=0x7f050006;
        public static final int alert_dialog_connect_tips=0x7f050007;
        public static final int alert_dialog_delete=0x7f050009;
        public static final int alert_dialog_go=0x7f050008;
        public static final int app_name=0x7f050000;
        public static final int btn_help=0x7f050002;
        public static final int btn_options=0x7f050001;
        public static final int button_text_done=0x7f050023;
        public static final int clockwise=0x7f050024;
        public static final int connect_view_add=0x7f050003;
        public static final int connect_view_help=0x7f050004;
        public static final int counter_clockwise=0x7f050025;
        public static final int hello=0x7f050028;
        public static final int horizontally=0x7f050027;
        public static final int remote=0x7f05000b;
        public static final int remote_info_1=0x7f05000c;
        public static final int remote_info_2=0x7f05000d;
        public static final int settings_help=0x7f050014;
        public static final int settings_view_audio=0x7f05001d;
        public static final int settings_view_audio_headphones=0x7f05001f;
        public static final int settings_view_audio_microphone=0x7f05001e;
        public static final int settings_view_audio_output_quality=0x7f050020;
        public static final int settings_view_btn_done=0x7f050022;
        public static final int settings_view_color_mode=0x7f05001a;
        public static final int settings_view_connection=0x7f050021;
        public static final int settings_view_help=0x7f050015;
        public static final int settings_view_help_btn=0x7f050016;
        public static final int settings_view_select_pocketcam_server=0x7f050017;
        public static final int settings_view_text_overlay=0x7f05001b;
        public static final int settings_view_video=0x7f050018;
        public static final int settings_view_video_quality=0x7f050019;
        public static final int settings_view_webcam_position=0x7f05001c;
        public static final int specify_access=0x7f050011;
        public static final int specify_access_info=0x7f050012;
        public static final int vertically=0x7f050026;
    }
}
