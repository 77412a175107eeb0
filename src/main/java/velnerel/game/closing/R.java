package velnerel.game.closing;

public final class R {
    public static final class attr {
        public static final int metaButtonBarButtonStyle = 0x7f010008;
        public static final int metaButtonBarStyle = 0x7f010009;
    }
    public static final class color {
        public static final int black_overlay = 0x7f020000;
    }
    public static final class drawable {
        public static final int box = 0x7f030000;
        public static final int box_pressed = 0x7f030001;
        public static final int btnbox = 0x7f030002;
        public static final int cloud_download = 0x7f030003;
        public static final int cloud_upload = 0x7f030004;
        public static final int icon_card_sam = 0x7f030030;
        public static final int icon_mahjong = 0x7f030031;
        public static final int icon_mc = 0x7f030032;
        public static final int icon_puzzle = 0x7f030033;
        public static final int icon_reversi = 0x7f030034;
        public static final int icon_speed = 0x7f030035;
        public static final int icon_spot = 0x7f030036;
        public static final int icon_taxi2 = 0x7f030037;
        public static final int icon_td = 0x7f030038;
        public static final int icon_tkg = 0x7f030039;
        public static final int icon_wcc = 0x7f03003a;
        public static final int icon_zombie = 0x7f03003b;
    }
    public static final class id {
        public static final int Cancel = 0x7f040000;
        public static final int OK = 0x7f040001;
        public static final int app1 = 0x7f040004;
        public static final int app2 = 0x7f040005;
        public static final int app3 = 0x7f040006;
        public static final int app4 = 0x7f040007;
        public static final int app5 = 0x7f040008;
        public static final int app6 = 0x7f040009;
        public static final int app7 = 0x7f04000a;
        public static final int app8 = 0x7f04000b;
        public static final int app9 = 0x7f04000c;
        public static final int body = 0x7f04000e;
        public static final int fullscreen_content_controls = 0x7f040011;
    }
    public static final class layout {
        public static final int ms_quit_dialog = 0x7f060001;
    }
    public static final class string {
        public static final int InAppResult0 = 0x7f080000;
        public static final int InAppResult1 = 0x7f080001;
        public static final int InAppResult2 = 0x7f080002;
        public static final int InAppResult3 = 0x7f080003;
        public static final int InAppResult4 = 0x7f080004;
        public static final int Review = 0x7f080005;
        public static final int Update = 0x7f080006;
        public static final int UpdateForce = 0x7f080007;
        public static final int Update_Later = 0x7f080008;
        public static final int Update_Now = 0x7f080009;
        public static final int mcl_Quit = 0x7f08002f;
        public static final int mcl_Resume = 0x7f080030;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
        public static final int AppTheme = 0x7f090001;
        public static final int ButtonBar = 0x7f090002;
        public static final int ButtonBarButton = 0x7f090003;
        public static final int FullscreenActionBarStyle = 0x7f090004;
        public static final int FullscreenTheme = 0x7f090005;
        public static final int QuitTheme = 0x7f090006;
        public static final int TransparentDialog = 0x7f090008;
    }
    public static final class styleable {
        public static final int[] ButtonBarContainerTheme = { 0x7f010008, 0x7f010009 };
    /** <p>These are the special attributes that you can supply when specifying a
    view that uses this theme as its theme in an XML file.

    <p>Includes the following attributes:</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Attribute</th><th>Description</th></tr>

    <tr><td><code>{@link #ButtonBarContainerTheme_metaButtonBarButtonStyle velnerel.game.closing:metaButtonBarButtonStyle}</code></td><td></td></tr>
    <tr><td><code>{@link #ButtonBarContainerTheme_metaButtonBarStyle velnerel.game.closing:metaButtonBarStyle}</code></td><td></td></tr>
    </table>
    @see #ButtonBarContainerTheme_metaButtonBarButtonStyle
    @see #ButtonBarContainerTheme_metaButtonBarStyle
    */
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;

        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 1;
    };
};
