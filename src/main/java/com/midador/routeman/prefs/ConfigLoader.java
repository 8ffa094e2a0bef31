/*
 * Loads the city list and the plate code table from XML config files, choosing between copies
 * downloaded from the server and copies bundled as app resources. handleFileResponse stores
 * incoming file frames through the shared static xmlManager. The load methods parse whichever copy
 * wins the version comparison with an XmlPullParser, and the version getters report that same
 * choice. initXmlManager must run before any other method, since every path reads xmlManager and
 * it starts out null.
 */
package com.midador.routeman.prefs;

import android.content.Context;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.file.ReqFileResponse;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.model.RouteGroup;
import com.midador.routeman.model.RouteNode;
import com.midador.routeman.car.callback.CarNameHolder;
import com.quaneren.utils.Utils;
import com.quaneren.utils.io.FileManager;
import com.quaneren.utils.io.XMLManger;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigLoader {

    /**
     * Set only by initXmlManager and shared by every static method here.
     */
    public static XMLManger xmlManager;

    /**
     * Stores a received frame of a config file; always returns true.
     */
    public static boolean handleFileResponse(final ReqFileResponse reqFileResponse) {
        int total = reqFileResponse.getTotalframenum();
        int index = reqFileResponse.getIndexframenum();
        // Only the first frame, index 0, is checked against the response flag. If
        // CommonUtils.isUnder10000 rejects the flag number, or the flag is NO_NEED_UPDATE, that
        // frame is not stored and true is still returned.
        if (index == 0) {
            RMessageBean rMessageBean = reqFileResponse.getrMessageBean();
            boolean isUnder10000 = CommonUtils.isUnder10000(rMessageBean.getFlag().getNumber());
            if (!isUnder10000
                    || rMessageBean.getFlag() == CotteePbEnum.RmessageFlag.NO_NEED_UPDATE) {
                return true;
            }
        }
        // The first-frame and last-frame arguments come from the index. With total 3, frame 0
        // passes true for the first and frame 2 true for the last; a single-frame file (total 1)
        // passes true for both. The final argument names each file's root tag, and other file
        // types are ignored.
        switch (reqFileResponse.getFileType()) {
            case CITY_PROVINCE:
                xmlManager.saveXML(reqFileResponse.getDataBuff(), "config_city", index == 0, index == total - 1, "provinces");
                break;
            case PLATE_NO_CODE:
                xmlManager.saveXML(reqFileResponse.getDataBuff(), "config_plate_no_code", index == 0, index == total - 1, "profile");
                break;
            default:

                break;
        }
        return true;
    }


    public static ArrayList<RouteGroup> loadCityList(Context context) {
        ArrayList<RouteGroup> datas = new ArrayList<>();
        XmlPullParser parser = null;
        // A missing file leaves parser null, so the bundled resource is used. An unparsable file
        // is deleted so it is not retried, and parser also stays null.
        try {
            parser = xmlManager.getXMLParserFile("config_city");
        } catch (FileNotFoundException e) {
        } catch (XmlPullParserException e) {
            xmlManager.deleXML("config_city");
        }

        // The downloaded copy is parsed only when Utils.isNewVersion(verRes, verFile) returns
        // true; otherwise the bundled R.xml.city is parsed.
        if (parser != null) {
            String verFile = XMLManger.getVersionFile(context, parser, "provinces", "version");
            String verRes = XMLManger.getVersionRes(context, R.xml.city, "provinces", "version");
            if (!Utils.isNewVersion(verRes, verFile)) {
                parser = context.getResources().getXml(R.xml.city);
            }
        } else {
            parser = context.getResources().getXml(R.xml.city);
        }


        // group is the province being built. A province start tag opens it, each city start tag
        // adds a RouteNode to it, and the province end tag appends it, so a province reaches the
        // result only once closed. A city outside any province throws on the null group; like any
        // exception, this stops parsing and returns the provinces completed so far.
        RouteGroup group = null;
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("province".equals(name)) {
                            group = new RouteGroup();
                            group.title = parser.getAttributeValue(null, "name");
                        }
                        if ("city".equals(name)) {
                            RouteNode node = new RouteNode();
                            node.title = parser.getAttributeValue(null, "name");
                            group.items.add(node);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("province".equals(name)) {
                            datas.add(group);
                        }
                        break;

                }//end switch
                eventType = parser.next();
            }//end while

        } catch (Exception e) {
            e.printStackTrace();
        }


        return datas;
    }


    public static CarNameHolder loadPlateNoCodes(Context context) {
        CarNameHolder holder = new CarNameHolder();
        XmlPullParser parser = null;
        // The source is chosen as in loadCityList, using the plate_no_code file, root tag and
        // resource.
        try {
            parser = xmlManager.getXMLParserFile("config_plate_no_code");
        } catch (FileNotFoundException e) {
        } catch (XmlPullParserException e) {
            xmlManager.deleXML("config_plate_no_code");
        }

        if (parser != null) {
            String verFile = XMLManger.getVersionFile(context, parser, "profile", "version");
            String verRes = XMLManger.getVersionRes(context, R.xml.plate_no_code, "profile", "version");
            if (!Utils.isNewVersion(verRes, verFile)) {
                parser = context.getResources().getXml(R.xml.plate_no_code);
            }
        } else {
            parser = context.getResources().getXml(R.xml.plate_no_code);
        }


        // group is the name from the latest province start tag, and every such name is also added
        // to holder.names in document order. Each code tag's name attribute is split on commas,
        // e.g. "A,B" becomes [A, B], and put into holder.groups under that province. An exception
        // stops parsing and returns what was collected.
        String group = null;
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("province".equals(name)) {
                            group = parser.getAttributeValue(null, "name");
                            holder.names.add(group);
                        }
                        if ("code".equals(name)) {
                            String temp = parser.getAttributeValue(null, "name");
                            String[] codes = temp.split(",");
                            ArrayList<String> list = new ArrayList<>();
                            for (String string : codes) {
                                list.add(string);
                            }
                            holder.groups.put(group, list);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;

                }//end switch
                eventType = parser.next();
            }//end while

        } catch (Exception e) {
            e.printStackTrace();
        }


        return holder;
    }

    /**
     * Returns the downloaded file's version when Utils.isNewVersion(verRes, verFile) is true,
     * otherwise the bundled version. A missing file version also gives the bundled one. If the
     * bundled version is missing, or any step throws, a fixed text is returned instead of a
     * version.
     */
    public static String getPlateNoCodeVersion(Context context) {
        String verFile;
        String verRes = null;
        try {
            verFile = xmlManager.getVersionFile("config_plate_no_code", "profile", "version");
            verRes = XMLManger.getVersionRes(context, R.xml.plate_no_code, "profile", "version");
            if (verRes != null) {
                if (verFile != null) {
                    if (!Utils.isNewVersion(verRes, verFile)) {
                        verFile = verRes;
                    }
                } else {
                    verFile = verRes;
                }
            } else {
                verFile = "Fix me - 207";
            }
        } catch (Exception e) {
            e.printStackTrace();
            verFile = "Fix me - 217";
        }
        return verFile;
    }

    /**
     * Makes the same choice for the city file. If either version is missing, the bundled version
     * is returned, or a fixed text when that is missing too. Unlike the plate variant, exceptions
     * reach the caller.
     */
    public static String getCityVersion(Context context) {
        String verFile = xmlManager.getVersionFile("config_city", "provinces", "version");
        String verRes = XMLManger.getVersionRes(context, R.xml.city, "provinces", "version");

        if (verFile == null || verRes == null) {
            return verRes != null ? verRes : "Fix me";
        }

        return Utils.isNewVersion(verRes, verFile) ? verFile : verRes;
    }

    /**
     * Calling this again replaces the manager that every method here uses.
     */
    public static void initXmlManager(Context context) {
        xmlManager = XMLManger.createXMLManger(FileManager.getInstants(context, 2, "configs"));
    }
}
