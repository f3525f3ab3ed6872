/*
 * Reads plist arrays bundled in the app's assets with com.dd.plist's PropertyListParser, through
 * one lazily created shared instance. parserPlist expects an array of dictionaries and logs four
 * string fields per entry. parserList appends each array element, as text, to the caller's list.
 * Both print the stack trace of read and parse failures instead of throwing.
 */
package cn.galdalix.account.android.utils;

import android.content.Context;

import com.telrera.logger.Logger;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListFormatException;
import com.dd.plist.PropertyListParser;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class PlistUtils {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile PlistUtils plistUtil;

    public static PlistUtils getInstance() {
        if (null == plistUtil) {
            synchronized (PlistUtils.class) {
                // Checking again under the lock stops two threads that both saw null from each
                // creating an instance.
                if (null == plistUtil) {
                    plistUtil = new PlistUtils();
                }
            }
        }
        return plistUtil;
    }

    /**
     * 解析plist文件 返回
     *
     * @param t       返回的类型
     */
    public <T> T parserPlist(Context context, T t) {
        try (InputStream in = context.getAssets().open("DPABookCIconDetails.plist")) {
            // The root must be an NSArray, and each element must be an NSDictionary holding all
            // four keys; otherwise a cast or a call on a missing key throws, and none of the catch
            // blocks below covers that.
            NSArray rootDict = (NSArray) PropertyListParser.parse(in);
            for (int i = 0; i < rootDict.count(); i++) {
                NSDictionary archiver = (NSDictionary) rootDict.objectAtIndex(i);
                String iconId = archiver.objectForKey("iconId").toJavaObject().toString();
                String color = archiver.objectForKey("color").toJavaObject().toString();
                String h = archiver.objectForKey("iconname_h").toJavaObject().toString();
                String d = archiver.objectForKey("iconname_d").toJavaObject().toString();

                Logger.d(iconId + ":" + color + ":" + d + ":" + h);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PropertyListFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        return t;
    }

    public List<String> parserList(Context context, List<String> list) {
        // A null list returns a new empty list without opening the asset; otherwise entries are
        // appended after any that are already present.
        if (null == list) {
            return new ArrayList<>();
        }
        try (InputStream in = context.getAssets().open("DPABookCIconIds.plist")) {
            NSArray rootDict = (NSArray) PropertyListParser.parse(in);
            for (int i = 0; i < rootDict.count(); i++) {
                list.add(String.valueOf(rootDict.objectAtIndex(i)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PropertyListFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        // If reading fails partway, the list keeps the elements added before the failure.
        return list;
    }
}
