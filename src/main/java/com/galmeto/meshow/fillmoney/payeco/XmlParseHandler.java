package com.galmeto.meshow.fillmoney.payeco;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.lang.reflect.Field;

/**
 * Builds an object of the given class from the XML that XmlTool writes: the root's attributes and
 * each child element's text go into the declared field of the same name; unknown names are skipped.
 */
final class XmlParseHandler extends DefaultHandler {
    private final Class clazz;
    private Object result;
    private String field;
    private final StringBuilder text = new StringBuilder();

    XmlParseHandler(Class clazz) {
        this.clazz = clazz;
    }

    Object getResult() {
        return result;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        String name = localName == null || localName.length() == 0 ? qName : localName;
        if (result == null) {
            try {
                result = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            for (int i = 0; i < attrs.getLength(); i++) {
                String an = attrs.getLocalName(i);
                set(an == null || an.length() == 0 ? attrs.getQName(i) : an, attrs.getValue(i));
            }
        } else {
            field = name;
            text.setLength(0);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (field != null) text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (field != null) {
            set(field, text.toString());
            field = null;
        }
    }

    private void set(String name, String value) {
        try {
            Field f = clazz.getDeclaredField(name);
            f.setAccessible(true);
            f.set(result, value);
        } catch (NoSuchFieldException e) {
            // not a field of this class
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
