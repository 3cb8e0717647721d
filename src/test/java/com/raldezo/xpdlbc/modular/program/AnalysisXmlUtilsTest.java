/*
 * Runs Blockly-style program XML through AnalysisXmlUtils under Robolectric and checks its
 * effects: the motor frames advertised to the paired box, read back with BoxRadio.motors, the
 * sound clips played through media players, and the play lists it parses. Before each test every
 * raw resource is registered as a playable clip, each new media player is collected, and an
 * accelerometer is added to the sensor manager. After each test the box link and scans are
 * dropped, since the radio singletons outlive a test. Tests build XML from the port, value and
 * number helpers, pair, note the advert count, then run a program and wait for its finish
 * callback.
 */
package com.raldezo.xpdlbc.modular.program;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalysisXmlUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Each media player's shadow is appended as it is created, so tests can count the players and
     * check their data source and state.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Added to the shadow sensor manager per test, so tests can send readings from it.
     */
    private Sensor accelerometer;

    /** Every raw resource opens as a 250 ms clip, as on a device; any other uri fails to open. */
    static void rawClips(Context app) throws Exception {
        // Reads each id from the public static fields of R.raw and registers its uri with a 250 ms
        // duration and no preparation delay.
        for (Field raw : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(clip(app, raw.getInt(null)), new ShadowMediaPlayer.MediaInfo(250, 0));
        }
    }

    static DataSource clip(Context app, int raw) {
        return DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + raw));
    }

    @Before
    public void phone() throws Exception {
        rawClips(app);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors().addSensor(accelerometer);
    }

    @After
    public void dropTheBox() {
        // The pairing and scans live in singletons, so they are dropped after each test.
        BoxRadio.reset();
    }

    private ShadowSensorManager sensors() {
        return shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }

    private static String port(String port, String direction, String seconds) {
        // Leaves the block open (direction in STEERING_ENGINE, seconds in ANGLE, delay 0): the
        // caller appends any next and the closing tag.
        return "<block type=\"motion_port" + port + "\">"
                + "<value name=\"STEERING_ENGINE\"><shadow type=\"steering_menu\"><field name=\"STEERING_ENGINE\">" + direction + "</field></shadow></value>"
                + "<value name=\"ANGLE\"><shadow type=\"math_number\"><field name=\"NUM\">" + seconds + "</field></shadow></value>"
                + "<value name=\"DELAY\"><shadow type=\"math_number\"><field name=\"NUM\">0</field></shadow></value>";
    }

    private static String value(String name, String field) {
        // The field sits in a shadow of type "s" and has the same name as its value.
        return "<value name=\"" + name + "\"><shadow type=\"s\"><field name=\"" + name + "\">" + field + "</field></shadow></value>";
    }

    @Test
    public void portProgramSendsItsFramesInOrderAndPlaysItsSound() {
        String xml = "<xml xmlns=\"https://developers.google.com/blockly/xml\"><block type=\"event_whenthisspriteclicked\"><next>"
                + "<block type=\"motion_Velocity_value\">" + value("VELOCITY", "5") + "<next>"
                + "<block type=\"control_repeat\">" + value("TIMES", "2") + "<statement name=\"SUBSTACK\">"
                + port("a", "1", "0.1") + "<next><block type=\"control_wait\">" + value("DURATION", "0.1") + "</block></next></block>"
                + "</statement><next>"
                + "<block type=\"control_if\"><value name=\"CONDITION\"><block type=\"sensing_touchingobject\">" + value("TOUCHINGOBJECTMENU", "GOLEFT") + "</block></value>"
                + "<statement name=\"SUBSTACK\">" + port("b", "2", "0.1") + "</block></statement><next>"
                + "<block type=\"control_group_task\">" + value("GROUP", "GROUP_TASK_MENU_C") + "<statement name=\"SUBSTACK\">" + port("c", "1", "0.1") + "</block></statement><next>"
                + "<block type=\"sound_play\">" + value("SOUND_MENU", "SOUND_PLAY_5") + "</block>"
                + "</next></block></next></block></next></block></next></block></next></block></xml>";
        BoxRadio.connect();
        int from = BoxRadio.sent();
        AtomicInteger finished = new AtomicInteger();
        AnalysisXmlUtils utils = new AnalysisXmlUtils(app, finished::incrementAndGet);

        // The control_if condition checks a tilt, and the program waits for a first accelerometer
        // reading, so a listener must be registered before one is sent.
        utils.handlerXml(xml);
        // the phone is tilted to the left while the program waits for its first sensor reading
        TestSupport.waitFor(() -> !sensors().getListeners().isEmpty());
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0, -9, 0}).setTimestamp(1).build());
        // Moves the clock 50 ms per check until the finish callback has run.
        TestSupport.waitFor(() -> {
            TestSupport.advance(50);
            return finished.get() > 0;
        });

        // speed 5: forward 186, backward 69; ports A,B,C,D; the group task goes to group C (2)
        assertEquals(Arrays.asList("186,128,128,128", "128,128,128,128", "186,128,128,128", "128,128,128,128",
                "128,69,128,128", "128,128,128,128", "128,128,186,128@2", "128,128,128,128@2", "128,128,128,128"), BoxRadio.motors(from));
        assertEquals(1, players.size());
        // SOUND_PLAY_5 plays the animal_dog clip, and its player must have reached END.
        assertEquals(clip(app, R.raw.animal_dog), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(1, finished.get());
    }

    private static String number(String name, String number) {
        // A math_number shadow whose NUM field holds the number.
        return "<value name=\"" + name + "\"><shadow type=\"math_number\"><field name=\"NUM\">" + number + "</field></shadow></value>";
    }

    @Test
    public void parsingWorksOutOperatorsAndTheUltrasonicReadingAndEachProgramKeepsItsOwnList() {
        String xml = "<xml><block type=\"event_sensor_monitoring\"><field name=\"SENSOR\">Ultrasonic</field><next>"
                + "<block type=\"control_repeat\"><value name=\"TIMES\"><block type=\"operator_round\">" + number("NUM", "2.6") + "</block></value>"
                + "<statement name=\"SUBSTACK\"><block type=\"control_wait\"><value name=\"DURATION\"><block type=\"operator_mod\">"
                + number("NUM1", "-7") + number("NUM2", "3") + "</block></value></block></statement><next>"
                + "<block type=\"control_if\"><value name=\"CONDITION\"><block type=\"operator_gt\"><value name=\"OPERAND1\">"
                + "<block type=\"operator_mathop\"><field name=\"OPERATOR\">sqrt</field>" + number("NUM", "16") + "</block></value>"
                + number("OPERAND2", "3") + "</block></value><statement name=\"SUBSTACK\"><block type=\"sound_play\">" + value("SOUND_MENU", "SOUND_PLAY_1")
                + "</block></statement><next>"
                + "<block type=\"control_wait\"><value name=\"DURATION\"><block type=\"sensing_current\"><field name=\"CURRENTMENU\">Ultrasonic</field></block></value></block>"
                + "</next></block></next></block></next></block></xml>";
        BoxRadio.connect();
        AnalysisXmlUtils utils = new AnalysisXmlUtils(app, () -> {
        });

        // The first parse, done before the box reports a distance.
        List<NormalBlueDataModel> before = utils.getPlayList(xml);
        // the monitoring hat started the data scan: the box reports 42 cm
        TestSupport.reply(BoxRadio.BOX, 0xFFF0, new byte[]{0x12, 0x34, 0, 0, 42, 0, 0, 0});
        TestSupport.waitFor(() -> true);
        List<NormalBlueDataModel> after = utils.getPlayList(xml);

        // This list is checked after the second parse, so a later getPlayList must not change it.
        assertEquals(4, before.size());
        assertEquals("event_sensor_monitoring", before.get(0).action);
        // round(2.6) gives 3 repeats.
        assertEquals(3, before.get(1).times);
        // -7 mod 3 yields 2.0, a result that is not negative, where Java's % would give -1.
        assertEquals("2.0", before.get(1).list.get(0).parameter1);
        // sqrt(16) = 4 > 3, so the if runs its sound; SOUND_PLAY_1 comes out as animal_bear.
        assertEquals("animal_bear", before.get(2).parameter1);
        assertEquals("0", before.get(3).parameter1);
        // The wait reads the ultrasonic value: 0 at the first parse, 42 once the box has reported
        // it.
        assertEquals("42", after.get(3).parameter1);
    }

    @Test
    public void aGroupTaskHandsTheProgramsGroupBackAndASpeedThatIsNoNumberKeepsTheSpeed() {
        String xml = "<xml><block type=\"event_whenbackdropswitchesto\"><field name=\"BACKDROP\">GROUPING_B</field><next>"
                + "<block type=\"motion_Velocity_value\">" + value("VELOCITY", "fast") + "<next>"
                + "<block type=\"control_group_task\">" + value("GROUP", "GROUP_TASK_MENU_C") + "<statement name=\"SUBSTACK\">" + port("c", "1", "0.1") + "</block></statement><next>"
                + port("a", "1", "0.1") + "</block></next></block></next></block></next></block></xml>";
        BoxRadio.connect();
        int from = BoxRadio.sent();
        AtomicInteger finished = new AtomicInteger();

        new AnalysisXmlUtils(app, finished::incrementAndGet).handlerXml(xml);
        // Waits for one finish, the end of the whole program.
        TestSupport.waitFor(() -> finished.get() == 1);

        // full speed stays; the task drives group C (2), then port A goes to the program's group B (1)
        assertEquals(Arrays.asList("128,128,245,128@2", "128,128,128,128@2", "245,128,128,128@1", "128,128,128,128@1"),
                BoxRadio.motors(from));
    }

    @Test
    public void aPoseStartedRightAfterALetGoRunsAlone() {
        String hat = "<xml><block type=\"event_whenthisspriteclicked\"><next>";
        String end = "</next></block></xml>";
        AnalysisXmlUtils parser = new AnalysisXmlUtils(app, () -> {
        });
        // All three lists come from one parser before any is played.
        List<NormalBlueDataModel> first = parser.getPlayList(hat + port("a", "1", "0.2") + "</block>" + end);
        List<NormalBlueDataModel> second = parser.getPlayList(hat + port("b", "1", "0.6") + "<next>" + port("c", "1", "0.5") + "</block></next></block>" + end);
        List<NormalBlueDataModel> third = parser.getPlayList(hat + port("d", "1", "1") + "</block>" + end);
        BoxRadio.connect();
        int from = BoxRadio.sent();
        AtomicInteger finished = new AtomicInteger();
        AtomicReference<AnalysisXmlUtils> utils = new AtomicReference<>();
        // as on the single-hand screen, the pose reached meanwhile is started from the finish callback
        utils.set(new AnalysisXmlUtils(app, () -> {
            if (finished.incrementAndGet() == 1) utils.get().playCommand(second);
        }));

        utils.get().playCommand(first);
        TestSupport.waitFor(() -> BoxRadio.motors(from).contains("128,245,128,128"));
        // the hand lets go and at once tilts to another pose
        utils.get().stopData();
        utils.get().playCommand(third);
        TestSupport.waitFor(() -> finished.get() == 3);

        // Port C never appears and D runs alone after B's stop; three finishes are counted, one
        // for each list.
        assertEquals(Arrays.asList("245,128,128,128", "128,128,128,128", "128,245,128,128", "128,128,128,128",
                "128,128,128,245", "128,128,128,128"), BoxRadio.motors(from));
    }
}
