/*
 * Global settings held in static fields: endpoint URLs built by appending path segments to HOST,
 * string keys, request codes, default motion byte values, and shared mutable state such as the
 * current language and the loaded product list. BaseApplication.onCreate writes CURRENT_LANGUAGE,
 * and BaseActivity reads it when attaching its context. Fields without final can be reassigned by
 * any class, and every reader then sees the new value.
 */
package com.raldezo.xpdlbc.base;

import com.raldezo.xpdlbc.modular.home.ProductListModel;

public class AppConfig {
    /**
     * 语言配置 zh-CN en-EN LANGUAGE zh 中文
     */
    public static final String LANGUAGE = "LanguageKY";
    /**
     * BaseActivity picks Chinese only for 1 and English for anything else; BaseApplication sets 1
     * for a stored language of zh and 2 otherwise, and before that the field holds 0, which also
     * gives English.
     */
    public static int CURRENT_LANGUAGE;
    /*项目IMEI编号*/
    public static String IMEI_ID;
    /**
     * Base for most endpoint constants below. Changing it moves every derived URL. The system
     * property xpdlbc.host points it at another server (the stand-in in stubs/server).
     */
    public static final String HOST = System.getProperty("xpdlbc.host", "https://api.vendor.example/");
    /**
     * These GET_ values are plain string keys, not URLs, and are not prefixed with HOST.
     */
    public static final String GET_PRODUCT = "ProductListModel";
    public static final String GET_LIGHT_PRO = "LightProductModel";
    public static final String GET_PROINFO = "DiyCommandInfoModel";
    public static final String GET_GROUP = "GroupDataModel";
    public static final String GET_SINGEL = "SingelData";
    public static final String GET_SINGEL_LIST = "SingelList";
    public static final String GET_PRODATA = "CommandModel";
    public static final String GET_DRIVETWO = "DriveTwoDataModel";
    public static final String GET_DRIVETONE = "DriveOneDataModel";
    public static final String GET_MOTOR_DATA = "ElecData";
    /**
     * Each endpoint is computed once when the class initializes, so it keeps the HOST of that
     * moment; HOST ends with a slash, which is why the path segments here start without one.
     */
    public static final String UPLOADSETTING = HOST + "api/Setting/UploadSetting";

    /**
     * Shared, mutable holder for a product list; it stays null until some code assigns it.
     */
    public static ProductListModel productListModel;


    /*自定义版本   2代    5代*/
    public static final String BLUE_VERSION = "BLUE_VERSION";

    public static final String COMMANDICON = HOST + "api/Product/CommandIcon";
    /*用户协议地址*/
    public static final String AGREEMENT = "http://www.company.example/policy.html";
    /*用户协议地址*/
    public static final String AGREEMENT_EN = "http://www.company.example/policy_en.html";
    /*产品介绍*/
    public static final String PRODUCTSERIES = HOST + "api/Product/ProductSeries";
    /*设备的绑定(通用)*/
    public final static String EQUIPMENTBINDING = HOST + "api/Equipment/EquipmentBinding";
    /*展示所有产品列表*/
    public final static String PRODUCTLIST = HOST + "api/Product/productList";
    /*登出*/
    public final static String LOGOUT = HOST + "api/Equipment/LogOut";
    /*展示所有产品列表*/
    public final static String ALLPRODUCTLIST = HOST + "api/Product/AllProductList";
    /*产品详情*/
    public final static String PRODUCTDETAILS = HOST + "api/Product/ProductDetails";
    /*产品使用说明*/
    public final static String PRODUCTINSTRUCTIONS = HOST + "api/Product/ProductInstructions";
    /*灯光设备列表*/
    public static final String LIGHTINGPRODUCTLIST = HOST + "api/Product/LightingProductList";
    /*添加灯光设备*/
    public static final String LIGHTINGPRODUCTADD = HOST + "api/Product/LightingProductAdd";
    /*删除灯光设备*/
    public static final String LIGHTINGPRODUCTDEL = HOST + "api/Product/LightingProductDel";
    /*展示灯光图标*/
    public static final String LIGHTINGCOMMANDICON = HOST + "api/Product/LightingCommandIcon";
    /*灯光指令列表*/
    public static final String LIGHTINGCOMMANDLIST = HOST + "api/Product/LightingCommandList";
    /*删除灯光设备指令*/
    public static final String LIGHTINGCOMMANDDEL = HOST + "api/Product/LightingCommandDel";
    /*编辑灯光设备指令*/
    public static final String LIGHTINGCOMMANDEDIT = HOST + "api/Product/LightingCommandEdit";
    /*添加灯光设备指令*/
    public static final String LIGHTINGCOMMANDADD = HOST + "api/Product/LightingCommandAdd";
    /*PC端搜索指令*/
    public final static String COMMANDSEARCHS = HOST + "api/Product/CommandSearch";
    /*产品足迹*/
    public final static String PRODUCTFOOTPRINT = HOST + "api/Product/ProductFootprint";
    /*产品足迹列表*/
    public static final String PRODUCTFOOTPRINTLIST = HOST + "api/Product/ProductFootprintList";
    /*编辑灯光、蓝牙连接状态*/
    public final static String DIYCOMMANDEDITSAVE = HOST + "api/Product/DiyCommandEditSave";
    /*PC设备编辑灯光状态*/
    public final static String PCCOMMANDSAVE = HOST + "api/Product/PcCommandSave";
    /*PC设备绑定完成*/
    public final static String PCBINDING = HOST + "api/Equipment/PcBinding";
    /*PC指令列表*/
    public static final String PCCOMMANDLIST = HOST + "api/Product/PcCommandList";
    /*删除PC设备指令*/
    public static final String PCCOMMANDDEL = HOST + "api/Product/PcCommandDel";
    /*查询码查询*/
    public static final String ACTION = HOST + "api/QrCode/action";
    /*DIY指令列表*/
    public static final String DIYCOMMANDLIST = HOST + "api/Product/DiyCommandList";
    /*删除DIY(单双色温及调色)*/
    public static final String DIYCOMMANDDEL = HOST + "api/Product/DiyCommandDel";
    /*新增DIY指令*/
    public static final String DIYCOMMANDADDSAVE = HOST + "api/Product/DiyCommandAddSave";
    /**
     * Last of the HOST-based endpoints; the drawing endpoint below has its own default base but
     * reads the same xpdlbc.host property, so setting that property sends both to one server.
     */
    public static final String DIYCOMMANDINFO = HOST + "api/Product/DiyCommandInfo";
    /*绘制图形地址*/
    public static final String DRAWLINE = System.getProperty("xpdlbc.host", "http://draw.service.example/") + "new/drawLine";
    public static final float PATH_GEAR_UNIT_TIME_30 = 0.02f;//单位时间
    public static final float PATH_GEAR_BASE_TIME_30 = 0.58f;
    public static final int PATH_SPEED_30 = 45;
    /**
     * A key string, not a version number.
     */
    public static final String SEND_VERSION = "sendversion";
    /*前进默认快速*/
    public static byte Forward_Fast = (byte) 0x01;
    /**
     * The casts keep the bit pattern, so as signed Java bytes 0xff is -1, 0xdb is -37 and 0xbd is
     * -67.
     */
    public static byte Forward_Middle = (byte) 0x38;
    public static byte Forward_Slow = (byte) 0x44;
    public static byte Back_Fast = (byte) 0xff;
    public static byte Back_Middle = (byte) 0xdb;
    public static byte Back_Slow = (byte) 0xbd;
    /*向左默认快速*/
    public static byte Left_Fast = (byte) 0x01;
    public static byte Left_Middle = (byte) 0x38;
    public static byte Left_Slow = (byte) 0x44;
    /*向右默认快速*/
    public static byte Right_Fast = (byte) 0xff;
    /**
     * The Right defaults equal the Back defaults and the Left defaults equal the Forward ones, but
     * each is a separate field, so reassigning one at runtime leaves its counterpart unchanged.
     */
    public static byte Right_Middle = (byte) 0xdb;
    public static byte Right_Slow = (byte) 0xbd;
    /*停止默认中止*/
    public static byte STOP_CONTENT = (byte) 0x80;
    /*拍照*/
    public static final int RC_TAKE_PHOTO = 10001;
    /*从相册中选取*/
    public static final int RC_CHOOSE_PHOTO = 10002;
    /**
     * The stored text of these keys differs from the constant names, for example IS_FORWARD_BACK
     * holds FORWARD_BACK_S.
     */
    public static final String IS_FORWARD_BACK = "FORWARD_BACK_S";
    public static final String IS_LEFT_RIGHT = "LEFT_RIGHT_S";
    public static final String IS_COLLECTION = "is_collection";
    /*迷你版蓝牙数据发送*/
    public static final String SELECT_MODE = "selectmode";
    public static final String SELECT_SINGLE_MODE = "selectsingelmode";
    /**
     * UP_DATA is 245 as an int; cast to a byte it becomes -11.
     */
    public static final int UP_DATA = 0xF5;
    public static final int BACK_DATA = 0xa;
    /**
     * Same bits as STOP_CONTENT but an int, so STOP is 128 while STOP_CONTENT is -128, and
     * comparing the two directly gives false.
     */
    public static final int STOP = 0x80;
    /**
     * 2代版
     */
    public static final int BLUE_VERSION_2 = 1;
    /**
     * 5代版
     */
    public static final int BLUE_VERSION_5 = 4;
}
