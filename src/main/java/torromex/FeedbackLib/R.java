package torromex.FeedbackLib;

public final class R {
    public static final class drawable {
        public static final int about=0x7f020045;
        public static final int alarms_icon=0x7f020049;
        public static final int annoying_icon=0x7f02004a;
        public static final int baby_icon=0x7f02004b;
        public static final int back_gallery=0x7f02004c;
        public static final int bouncyball_icon=0x7f02004f;
        public static final int censored_icon=0x7f020052;
        public static final int donotshow=0x7f020080;
        public static final int eteacher_male=0x7f020083;
        public static final int feedback=0x7f020088;
        public static final int flyingmice_icon=0x7f02008c;
        public static final int funny_icon=0x7f02008d;
        public static final int getpro=0x7f02008e;
        public static final int givestars=0x7f020092;
        public static final int horror_icon=0x7f020093;
        public static final int icon=0x7f02009b;
        public static final int later=0x7f0200a2;
        public static final int lovedice_icon=0x7f0200a6;
        public static final int mail=0x7f0200a7;
        public static final int minimini_icon=0x7f0200ac;
        public static final int more=0x7f0200ad;
        public static final int more_app=0x7f0200ae;
        public static final int mosqito_icon=0x7f0200b1;
        public static final int naked_icon=0x7f0200b3;
        public static final int rate=0x7f0200c2;
        public static final int scarymaze_icon=0x7f0200c8;
        public static final int scream_icon=0x7f0200c9;
        public static final int screenmaze_icon=0x7f0200ca;
        public static final int sexy_icon=0x7f0200cb;
        public static final int talkingdino_icon=0x7f0200e2;
        public static final int talkingmouse_icon=0x7f0200e3;
        public static final int toilet_icon=0x7f0200e8;
        public static final int traffic_icon=0x7f0200e9;
        public static final int ultrasound_icon=0x7f0200eb;
        public static final int vibrator_icon=0x7f0200f3;
        public static final int war_icon=0x7f0200f4;
        public static final int xray_icon=0x7f0200f5;
    }
    public static final class id {
        public static final int TextView01=0x7f08006c;
        public static final int TextView_independent=0x7f080073;
        public static final int aboutButton=0x7f0800ba;
        public static final int changeImage=0x7f0800bb;
        public static final int changeMenu=0x7f0800b7;
        public static final int donotshow_imageView=0x7f08007a;
        public static final int et_button=0x7f080076;
        public static final int fat=0x7f0800bf;
        public static final int feedbackButton=0x7f0800b8;
        public static final int funny_button=0x7f080092;
        public static final int getpro_imageView=0x7f080077;
        public static final int later_imageView=0x7f080079;
        public static final int levelsMenu=0x7f0800bc;
        public static final int like_button=0x7f0800a9;
        public static final int linearLayout1=0x7f080078;
        public static final int man=0x7f0800c0;
        public static final int moreButton=0x7f0800b9;
        public static final int problem_button=0x7f08007b;
        public static final int rate_imageView=0x7f080074;
        public static final int sexy=0x7f0800bd;
        public static final int sexy_button=0x7f080093;
        public static final int textView1=0x7f080059;
        public static final int textView_napis=0x7f080075;
        public static final int traffic_button=0x7f080094;
    }
    public static final class layout {
        public static final int about=0x7f030019;
        public static final int feedback=0x7f030020;
        public static final int goback=0x7f030021;
        public static final int independent=0x7f030022;
        public static final int main=0x7f030025;
        public static final int moreapps=0x7f030028;
        public static final int rate=0x7f030032;
        public static final int thankyou=0x7f03003a;
    }
    public static final class menu {
        public static final int intructionmenu=0x7f0d0000;
        public static final int mymenu=0x7f0d0001;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
}
