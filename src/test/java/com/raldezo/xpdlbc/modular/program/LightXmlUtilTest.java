/*
 * Checks that LightXmlUtil.handlerXml turns Blockly XML into NormalBlueDataModel actions.
 * Container blocks keep their inner blocks in list and their count in times, while fields and
 * number inputs land in parameter1 and parameter2. Blocks that the parser doesn't handle are
 * dropped, and null or unclosed XML gives an empty list.
 */
package com.raldezo.xpdlbc.modular.program;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LightXmlUtilTest {
    /**
     * Builds a number input in the editor's form, a math_number shadow holding NUM, as used for
     * TIMES, GROUP, DURATION and TIME below.
     */
    private static String number(String name, String value) {
        return "<value name=\"" + name + "\"><shadow type=\"math_number\"><field name=\"NUM\">" + value + "</field></shadow></value>";
    }

    @Test
    public void theEditorsBlocksBecomeLightActionsInsideTheirContainersAndOthersAreSkipped() {
        String xml = "<xml xmlns=\"https://developers.google.com/blockly/xml\"><variables></variables>"
                + "<block type=\"event_whenflagclicked\" x=\"10\" y=\"10\"><next>"
                + "<block type=\"control_repeat\">" + number("TIMES", "3") + "<statement name=\"SUBSTACK\">"
                + "<block type=\"lamp_group\">" + number("GROUP", "2") + "<statement name=\"SUBSTACK\">"
                + "<block type=\"lamp_group_task\"><statement name=\"SUBSTACK\"><block type=\"looks_all_bright\"></block>"
                + "</statement></block></statement></block></statement><next>"
                + "<block type=\"control_wait\">" + number("DURATION", "0.5") + "<next>"
                + "<block type=\"sound_play\"><field name=\"SOUND\">dog</field><next>"
                + "<block type=\"looks_light_group\"><field name=\"GROUP\">9</field>" + number("TIME", "200") + "<next>"
                + "<block type=\"extension_microbit_display\"><field name=\"MATRIX\">101010101010</field>" + number("TIME", "300")
                + "<next><block type=\"lamp_group_task\"></block></next>"
                + "</block></next></block></next></block></next></block></next></block></next></block></xml>";
        List<NormalBlueDataModel> list = new LightXmlUtil().handlerXml(xml);

        // The five top-level actions are control_repeat, control_wait, looks_light_group,
        // extension_microbit_display and the trailing lamp_group_task; neither the flag hat nor
        // sound_play becomes an action.
        assertEquals(5, list.size());
        NormalBlueDataModel repeat = list.get(0);
        assertEquals("control_repeat", repeat.action);
        assertEquals(3, repeat.times);
        NormalBlueDataModel group = repeat.list.get(0);
        assertEquals("lamp_group", group.action);
        assertEquals(2, group.times);
        assertEquals("lamp_group_task", group.list.get(0).action);
        assertEquals("looks_all_bright", group.list.get(0).list.get(0).action);
        assertEquals("control_wait", list.get(1).action);
        assertEquals("0.5", list.get(1).parameter1);
        assertEquals("looks_light_group", list.get(2).action);
        assertEquals("9", list.get(2).parameter1);
        assertEquals("200", list.get(2).parameter2);
        // The display block stores its MATRIX field in parameter1 and its TIME in parameter2, the
        // same slots that looks_light_group uses for GROUP and TIME.
        assertEquals("101010101010", list.get(3).parameter1);
        assertEquals("300", list.get(3).parameter2);
        assertEquals("lamp_group_task", list.get(4).action);
        // A container with no statement still yields an action, and its list is empty rather than
        // null.
        assertTrue(list.get(4).list.isEmpty());
    }

    @Test
    public void noXmlOrBrokenXmlGivesAnEmptyList() {
        assertTrue(new LightXmlUtil().handlerXml(null).isEmpty());
        // An unclosed block makes the whole document broken, and no partial result is returned.
        assertTrue(new LightXmlUtil().handlerXml("<xml><block type=\"looks_all_bright\">").isEmpty());
    }
}
