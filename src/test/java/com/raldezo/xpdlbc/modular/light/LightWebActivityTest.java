/*
 * Robolectric tests for the command editor. They cover the page URL for the current language,
 * importing a saved command's XML once the page finishes loading, and exporting the program by
 * answering the page's exportXml() call. They also cover playing the program on a paired board and
 * saving it to the server with a title and icon. Both play() and save() start with a click that
 * makes the editor evaluate exportXml(), and export() then answers that call. Every test works in
 * the type 1 scene that setUp creates.
 */
package com.raldezo.xpdlbc.modular.light;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;
import com.raldezo.xpdlbc.base.AppConfig;
import com.raldezo.xpdlbc.blueutils.BlueDataUtils;
import com.raldezo.xpdlbc.blueutils.LightFrames;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import vendorapi.LightApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor page is not ours: Robolectric's WebView stands for it, and the test answers its exportXml(). */
@RunWith(RobolectricTestRunner.class)
public class LightWebActivityTest {
    /** The first and the last lamp for a second. */
    private static final String DISPLAY = "<xml xmlns=\"https://developers.google.com/blockly/xml\">"
            + "<block type=\"extension_microbit_display\"><field name=\"MATRIX\">100000000001</field>"
            + "<value name=\"TIME\"><shadow type=\"math_number\"><field name=\"NUM\">1000</field></shadow></value></block></xml>";
    /** A row of four lamps moving down, a second a step. */
    private static final String ROWS = "<xml><block type=\"looks_light_group\"><field name=\"GROUP\">3</field>"
            + "<value name=\"TIME\"><shadow type=\"math_number\"><field name=\"NUM\">1000</field></shadow></value></block></xml>";

    /** As the editor exports it: over several lines, with a quote in a comment. */
    private static final String LINES = "<xml>\n  <block type=\"looks_total_destruction\">\n    <comment>Tom's</comment>\n"
            + "  </block>\n</xml>";

    /**
     * User and scene created by setUp, and the commands are read back under them.
     */
    private String eid;
    private LightApi.Product scene;

    @Before
    public void setUp() {
        eid = Lights.login();
        Lights.radioOn();
        scene = Lights.product(eid, 1, "客厅");
    }

    /** The editor opened from the command list, connected to the board. */
    private static LightWebActivity open(Intent intent) {
        // The bluetooth button pairs the board that answers, so later frames go to it.
        LightWebActivity editor = Robolectric.buildActivity(LightWebActivity.class, intent).setup().get();
        Lights.click(editor.findViewById(R.id.iv_bluetooth));
        Lights.board("00:11:22:33:44:88", 0x41, 0x42, 1);
        assertTrue(editor.findViewById(R.id.iv_bluetooth).isSelected());
        return editor;
    }

    /** What the page's exportXml() answers, as the WebView hands it over: a JSON string. */
    private static void export(WebView web, String xml) {
        ShadowWebView page = shadowOf(web);
        // Checks that the editor has asked for the export before answering it.
        assertEquals("javascript:exportXml()", page.getLastEvaluatedJavascript());
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + xml.replace("<", "\\u003C").replace("\"", "\\\"") + "\"");
    }

    /**
     * Play, and wait for the run to end. A frame is checked while it is on air: the adverts keep the
     * board's frame buffer, which the next frame overwrites.
     */
    private static void play(LightWebActivity editor, String xml, int[] frame) {
        View start = editor.findViewById(R.id.iv_start);
        // Start stays selected while the run lasts. The frame is awaited first and the end of the
        // run second.
        Lights.click(start);
        assertTrue(start.isSelected());
        export(editor.findViewById(R.id.web_view), xml);
        TestSupport.waitFor(() -> Lights.sent(frame));
        TestSupport.waitFor(() -> !start.isSelected());
    }

    /** Save: the exported XML, then the dialog's title and icon. */
    private static void save(LightWebActivity editor, String xml, String title, int icon) {
        Lights.click(editor.findViewById(R.id.iv_save));
        export(editor.findViewById(R.id.web_view), xml);
        // The save dialog arrives as a fragment only after the export is answered, and it is the
        // first fragment.
        TestSupport.waitFor(() -> !editor.getSupportFragmentManager().getFragments().isEmpty());
        Dialog dialog = ((DialogFragment) editor.getSupportFragmentManager().getFragments().get(0)).getDialog();
        ((EditText) dialog.findViewById(R.id.et_title)).setText(title);
        // A negative icon leaves the icon as it is.
        if (icon >= 0) Lights.click(Lights.item(dialog.findViewById(R.id.recy), icon));
        Lights.click(dialog.findViewById(R.id.iv_yes));
        // A finished save closes the editor.
        TestSupport.waitFor(editor::isFinishing);
    }

    @Test
    public void aNewCommandIsExportedPlayedAndSavedWithATitleAndIcon() {
        LightActivity commands = Lights.openCommands("客厅");
        Lights.click(commands.findViewById(R.id.iv_add));
        LightWebActivity editor = open(shadowOf(commands).getNextStartedActivity());
        WebView web = editor.findViewById(R.id.web_view);
        // Language 1 picks xp_50.php and any other value picks xp_en_50.php, with the token in the
        // query.
        String page = AppConfig.CURRENT_LANGUAGE == 1 ? "xp_50.php" : "xp_en_50.php";
        assertEquals("https://editor.example/" + page + "?token=YOUR_TOKEN", shadowOf(web).getLastLoadedUrl());
        // For a new command, the page finishing loads nothing more, so the URL is unchanged.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://editor.example/" + page + "?token=YOUR_TOKEN", shadowOf(web).getLastLoadedUrl());

        BlueDataUtils link = SendingCodeUtils.getInstance().dataUtils;
        LightFrames.fixIndex(link);
        // The first and last lamp of DISPLAY show in the first and last arguments, 0x21 and 0x12.
        play(editor, DISPLAY, LightFrames.light(link, 0x21, 0x11, 0x11, 0x11, 0x11, 0x12, 0));
        save(editor, DISPLAY, "两头亮", 2);

        LightApi.Command saved = Lights.commands(eid, scene.pid, 1).get(0);
        assertEquals("两头亮", saved.commandTitle);
        // Icon position 2 is stored as iconId 3.
        assertEquals(3, saved.iconId);
        assertEquals(DISPLAY, saved.xmlData);
    }

    @Test
    public void anEditedCommandIsImportedPlayedAndSavedUnderItsOwnId() {
        Lights.command(eid, scene.pid, "两头亮", 2, DISPLAY);
        LightActivity commands = Lights.openCommands("客厅");
        RecyclerView list = commands.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> "两头亮".equals(Lights.title(list, 0)));
        Lights.click(Lights.item(list, 0).findViewById(R.id.v_edit));
        LightWebActivity editor = open(shadowOf(commands).getNextStartedActivity());
        WebView web = editor.findViewById(R.id.web_view);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // A command that is being edited is pushed into the page inside a single-quoted JavaScript
        // string.
        assertEquals("javascript:importXml('" + DISPLAY + "')", shadowOf(web).getLastLoadedUrl());

        BlueDataUtils link = SendingCodeUtils.getInstance().dataUtils;
        LightFrames.fixIndex(link);
        // Saving with no icon tap keeps iconId 2, and the save overwrites the same command, so the
        // list still has one entry.
        play(editor, ROWS, LightFrames.light(link, 0x22, 0x22, 0x11, 0x11, 0x11, 0x11, 0));
        save(editor, ROWS, "流水", -1);

        assertEquals(1, Lights.commands(eid, scene.pid, 1).size());
        LightApi.Command saved = Lights.commands(eid, scene.pid, 1).get(0);
        assertEquals("流水", saved.commandTitle);
        assertEquals(2, saved.iconId);
        assertEquals(ROWS, saved.xmlData);
        // After saving, the start button is not left selected.
        assertFalse(editor.findViewById(R.id.iv_start).isSelected());
    }

    @Test
    public void aCommandOverSeveralLinesWithAQuoteIsImportedAsOneString() {
        Lights.command(eid, scene.pid, "多行", 2, LINES);
        LightActivity commands = Lights.openCommands("客厅");
        RecyclerView list = commands.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> "多行".equals(Lights.title(list, 0)));
        Lights.click(Lights.item(list, 0).findViewById(R.id.v_edit));
        LightWebActivity editor = Robolectric.buildActivity(LightWebActivity.class,
                shadowOf(commands).getNextStartedActivity()).setup().get();
        WebView web = editor.findViewById(R.id.web_view);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Line breaks become \n and the apostrophe becomes \', so the whole XML fits in one
        // single-quoted string, while double quotes stay as they are.
        assertEquals("javascript:importXml('<xml>\\n  <block type=\"looks_total_destruction\">\\n    <comment>Tom\\'s</comment>\\n"
                + "  </block>\\n</xml>')", shadowOf(web).getLastLoadedUrl());
    }

    /** The icons' first request is cancelled: it never answers. */
    @Test
    public void saveTappedBeforeTheIconsCameExportsTheProgramFirst() {
        LightActivity commands = Lights.openCommands("客厅");
        Lights.click(commands.findViewById(R.id.iv_add));
        ActivityController<LightWebActivity> controller =
                Robolectric.buildActivity(LightWebActivity.class, shadowOf(commands).getNextStartedActivity()).create();
        LightWebActivity editor = controller.get();
        // Requests tagged with the editor are cancelled between create() and start(), so the icons
        // never arrive.
        OkGo.getInstance().cancelTag(editor);
        controller.start().resume().visible();
        // Save still asks the page for its XML before it shows the dialog.
        Lights.click(editor.findViewById(R.id.iv_save));
        WebView web = editor.findViewById(R.id.web_view);
        TestSupport.waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        export(web, DISPLAY);
        // Here the dialog is found by its empty tag.
        TestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag("") != null);
        Dialog dialog = ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        ((EditText) dialog.findViewById(R.id.et_title)).setText("两头亮");
        // Icon position 0 is picked, and the stored XML must match the export.
        Lights.click(Lights.item(dialog.findViewById(R.id.recy), 0));
        Lights.click(dialog.findViewById(R.id.iv_yes));
        TestSupport.waitFor(editor::isFinishing);
        assertEquals(DISPLAY, Lights.commands(eid, scene.pid, 1).get(0).xmlData);
    }
}
