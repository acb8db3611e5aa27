package calsaZa.android.PEARLSOFGUIDANCEInviewofQuranVolume2;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int alert_dialog_icon=0x7f020001;
        public static final int arrow=0x7f020002;
        public static final int arrow2=0x7f020003;
        public static final int arrow3=0x7f020004;
        public static final int arrow4=0x7f020005;
        public static final int arrow_left=0x7f020006;
        public static final int arrow_right=0x7f020007;
        public static final int back=0x7f020008;
        public static final int bg2=0x7f020009;
        public static final int bg4=0x7f02000a;
        public static final int bg49px=0x7f02000b;
        public static final int big_a=0x7f02000c;
        public static final int bookmark1=0x7f02000d;
        public static final int bookmarks_icn=0x7f02000e;
        public static final int chapter=0x7f02000f;
        public static final int chapter_image=0x7f020010;
        public static final int day_night=0x7f020011;
        public static final int delete=0x7f020012;
        public static final int done_n=0x7f020013;
        public static final int edit=0x7f020014;
        public static final int font=0x7f020015;
        public static final int hide=0x7f020016;
        public static final int icon=0x7f020017;
        public static final int lbh=0x7f020018;
        public static final int lbh2=0x7f020019;
        public static final int lbh3=0x7f02001a;
        public static final int lbh4=0x7f02001b;
        public static final int lbh5=0x7f02001c;
        public static final int next=0x7f02001d;
        public static final int note=0x7f02001e;
        public static final int options=0x7f02001f;
        public static final int plz_wait=0x7f020020;
        public static final int plz_wait_2=0x7f020021;
        public static final int px1=0x7f020022;
        public static final int remove=0x7f020023;
        public static final int save=0x7f020024;
        public static final int scrollbar_invisible=0x7f020025;
        public static final int scrollbar_vertical_thumb=0x7f020026;
        public static final int search1=0x7f020027;
        public static final int spiral=0x7f020028;
        public static final int splash=0x7f020029;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int db_name=0x7f070001;
    }
    public static final class id {
        public static final int add_bookmark=0x7f0a0029;
        public static final int add_note=0x7f0a002d;
        public static final int bookmark=0x7f0a0027;
        public static final int btCenter=0x7f0a0020;
        public static final int btnAbout=0x7f0a0010;
        public static final int btnBack=0x7f0a0006;
        public static final int btnChapter=0x7f0a0026;
        public static final int btnDelete=0x7f0a0024;
        public static final int btnDone=0x7f0a0014;
        public static final int btnEdit=0x7f0a0008;
        public static final int btnNextChapters=0x7f0a0018;
        public static final int btnOptions=0x7f0a000f;
        public static final int btnPrev=0x7f0a0003;
        public static final int btnPrevChapters=0x7f0a0017;
        public static final int btnSave=0x7f0a0007;
        public static final int btnSearch=0x7f0a0012;
        public static final int cancel=0x7f0a0022;
        public static final int container=0x7f0a0000;
        public static final int etNotes=0x7f0a000b;
        public static final int etSearch=0x7f0a0015;
        public static final int flipper=0x7f0a0004;
        public static final int font_size=0x7f0a0035;
        public static final int font_type=0x7f0a0036;
        public static final int font_type_1=0x7f0a0038;
        public static final int font_type_2=0x7f0a0039;
        public static final int font_type_3=0x7f0a003a;
        public static final int heading=0x7f0a0023;
        public static final int menu=0x7f0a0019;
        public static final int menu_group_bookmark=0x7f0a0028;
        public static final int menu_group_font_type=0x7f0a0037;
        public static final int menu_group_notes=0x7f0a002c;
        public static final int menu_group_themes=0x7f0a0030;
        public static final int notes=0x7f0a002b;
        public static final int ok=0x7f0a0021;
        public static final int pt2=0x7f0a001a;
        public static final int pt3=0x7f0a001b;
        public static final int pt4=0x7f0a001c;
        public static final int pt5=0x7f0a001d;
        public static final int pt6=0x7f0a001e;
        public static final int pt7=0x7f0a001f;
        public static final int relChangeChapters=0x7f0a0016;
        public static final int screen0CenterImage=0x7f0a0025;
        public static final int show_dialog=0x7f0a000e;
        public static final int spiral=0x7f0a000a;
        public static final int start_reading=0x7f0a000c;
        public static final int svScreen1=0x7f0a0009;
        public static final int tblScreen1=0x7f0a0011;
        public static final int theme_1=0x7f0a0031;
        public static final int theme_2=0x7f0a0032;
        public static final int theme_3=0x7f0a0033;
        public static final int theme_4=0x7f0a0034;
        public static final int themes=0x7f0a002f;
        public static final int tvHeading=0x7f0a0002;
        public static final int upperImg=0x7f0a0001;
        public static final int upperImg1=0x7f0a0013;
        public static final int view_bookmark=0x7f0a002a;
        public static final int view_info=0x7f0a000d;
        public static final int view_notes=0x7f0a002e;
        public static final int wvDesc=0x7f0a0005;
    }
    public static final class style {
        public static final int Screen1Text=0x7f080000;
    }
    public static final class menu {
        public static final int options_menu=0x7f090000;
    }
    public static final class dimen {
        public static final int point1=0x7f060000;
        public static final int point2=0x7f060001;
        public static final int point3=0x7f060002;
        public static final int point4=0x7f060003;
        public static final int point5=0x7f060004;
        public static final int point6=0x7f060005;
        public static final int point7=0x7f060006;
    }
    public static final class layout {
        public static final int about_screen=0x7f030000;
        public static final int addnotes_screen=0x7f030001;
        public static final int alert_dialog=0x7f030002;
        public static final int chapter_screen=0x7f030003;
        public static final int description_screen=0x7f030004;
        public static final int font_radiolist=0x7f030005;
        public static final int listing_screen=0x7f030006;
        public static final int splash_screen=0x7f030007;
        public static final int subchapter_screen=0x7f030008;
    }
    public static final class anim {
        public static final int fade=0x7f040000;
        public static final int slide_left=0x7f040001;
        public static final int slide_right=0x7f040002;
    }
    public static final class raw {
        public static final int book=0x7f050000;
        public static final int book1=0x7f050001;
        public static final int titles=0x7f050002;
    }
}
