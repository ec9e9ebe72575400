/*
 * Converts payment objects to and from XML. toXml reads an UpPay's declared fields by reflection
 * and writes a pomp root with application and version as attributes and every other non-null field
 * as a child element. fromXml feeds the string through a SAX parser into an XmlParseHandler built
 * for the target class and returns that handler's result. Both print and swallow any exception.
 */
package com.galmeto.meshow.fillmoney.payeco;

import com.galmeto.meshow.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public final class XmlTool {

    public static String toXml(UpPay r) {
        StringWriter writer = new StringWriter();
        try {
            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(writer);
            // Writes the declaration with UTF-8 encoding and standalone set to no; the text itself
            // collects in the StringWriter.
            serializer.startDocument("UTF-8", false);
            Class clazz = r.getClass();
            Field[] fa = clazz.getDeclaredFields();
            serializer.startTag("", "pomp");
            // application is required: if the class lacks it, getDeclaredField throws into the
            // outer catch and the method returns only what was written so far, not a full
            // document.
            Field f = clazz.getDeclaredField("application");
            f.setAccessible(true);
            serializer.attribute(null, "application", String.valueOf(f.get(r)));
            // version is optional; its absence is only logged, and the root then has no version
            // attribute.
            try {
                f = clazz.getDeclaredField("version");
                f.setAccessible(true);
                serializer.attribute(null, "version", String.valueOf(f.get(r)));
            } catch (NoSuchFieldException e) {
                LogUtil.logInfo("XmlTool", "no such version field");
            }
            // getDeclaredFields lists only fields declared on the runtime class, static ones
            // included, in no guaranteed order, so child element order may vary.
            for (Field field : fa) {
                field.setAccessible(true);
                String name = field.getName();
                // application and version have been processed previous
                if (name.equals("application") || name.equals("version")) {
                    continue;
                }
                // Nulls are left out; other values go through String.valueOf, so a field named
                // amount holding 100 becomes <amount>100</amount>.
                Object value = field.get(r);
                // skip null values
                if (value != null) {
                    String s = String.valueOf(value);
                    serializer.startTag("", name);
                    serializer.text(s);
                    serializer.endTag("", name);
                }
            }
            serializer.endTag("", "pomp");
            serializer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    public static Object fromXml(String xmlString,
                                 Class clazz) {
        Object result = null;
        // A null string skips parsing and yields null, the same result as a parse failure.
        if (xmlString != null) {
            try {
                // getBytes() encodes with the platform default charset.
                byte[] in = xmlString.getBytes();
                InputStream is = new ByteArrayInputStream(in);
                new PayecoNoop();
                SAXParserFactory saxFactory = SAXParserFactory.newInstance();
                SAXParser parser = saxFactory.newSAXParser();
                XmlParseHandler xmlHandler = new XmlParseHandler(clazz);
                parser.parse(is, xmlHandler);
                is.close();
                // The result is read only after parse returns, once the handler has seen the whole
                // document.
                result = xmlHandler.getResult();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
