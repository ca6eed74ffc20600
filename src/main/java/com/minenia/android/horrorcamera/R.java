package com.minenia.android.horrorcamera;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int holo_blue_bright=0x7f040001;
        public static final int text=0x7f040000;
    }
    public static final class drawable {
        public static final int custom_progressbar=0x7f020000;
        public static final int gallery_background_locked=0x7f020001;
        public static final int gallery_background_unlocked=0x7f020002;
        public static final int ghost_01=0x7f020003;
        public static final int ghost_02=0x7f020004;
        public static final int ghost_03=0x7f020005;
        public static final int ghost_04=0x7f020006;
        public static final int ghost_05=0x7f020007;
        public static final int ghost_06=0x7f020008;
        public static final int ghost_07=0x7f020009;
        public static final int ghost_08=0x7f02000a;
        public static final int ghost_09=0x7f02000b;
        public static final int ghost_11=0x7f02000c;
        public static final int ghost_12=0x7f02000d;
        public static final int ghost_13=0x7f02000e;
        public static final int ghost_14=0x7f02000f;
        public static final int ghost_15=0x7f020010;
        public static final int ghost_16=0x7f020011;
        public static final int ic_launcher=0x7f020012;
        public static final int progress_back=0x7f020013;
        public static final int progress_primary=0x7f020014;
        public static final int progress_thumb=0x7f020015;
        public static final int selector_btn_info=0x7f020016;
        public static final int tool_icon_direction_back=0x7f020017;
        public static final int tool_icon_direction_front=0x7f020018;
        public static final int tool_icon_flash_disabled=0x7f020019;
        public static final int tool_icon_flash_enabled=0x7f02001a;
    }
    public static final class id {
        public static final int adView=0x7f050008;
        public static final int btn_back=0x7f050001;
        public static final int btn_share=0x7f050002;
        public static final int buttonDirection=0x7f05000c;
        public static final int buttonFlash=0x7f05000d;
        public static final int buttonGallery=0x7f05000f;
        public static final int buttonInfo=0x7f05000b;
        public static final int buttonShutter=0x7f050010;
        public static final int cameraContainer=0x7f050004;
        public static final int contentsContainer=0x7f050007;
        public static final int gallery=0x7f05000e;
        public static final int image_dialog=0x7f050000;
        public static final int layout_splash=0x7f050009;
        public static final int mainLayout=0x7f050003;
        public static final int paddingBottom=0x7f050006;
        public static final int paddingTop=0x7f050005;
        public static final int seekBarAlpha=0x7f050011;
        public static final int seekBarSaturation=0x7f050012;
        public static final int textView=0x7f05000a;
    }
    public static final class layout {
        public static final int dialog_postview=0x7f030000;
        public static final int main=0x7f030001;
        public static final int navigationbar=0x7f030002;
        public static final int toolbar_above=0x7f030003;
        public static final int toolbar_below=0x7f030004;
    }
    public static final class string {
        public static final int admob_publisher_id=0x7f060006;
        public static final int app_name=0x7f060000;
        public static final int camera_error=0x7f060002;
        public static final int choose_share_client=0x7f060004;
        public static final int extra_text=0x7f060005;
        public static final int gallery_no_connect=0x7f060001;
        public static final int info_message=0x7f060007;
        public static final int out_of_memory=0x7f060003;
    }
}
