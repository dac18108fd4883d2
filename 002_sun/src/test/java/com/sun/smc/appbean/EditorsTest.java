package com.sun.smc.appbean;

import static org.junit.Assert.*;

import java.beans.PropertyEditor;
import org.junit.Test;

/** The property editors of LegacyAppBean's type and category, used as a bean builder uses them. */
public class EditorsTest {

    static void roundTrip(PropertyEditor e) {
        for (String tag : e.getTags()) {
            e.setAsText(tag.toLowerCase());
            assertEquals(tag, e.getAsText());
        }
    }

    @Test public void typeEditorGivesAndTakesValuesAndTags() {
        TypeEditor e = new TypeEditor();
        e.setValue(Integer.valueOf(LegacyAppBean.CLI));
        assertEquals("CLI", e.getAsText());
        assertEquals("1100", e.getJavaInitializationString());
        e.setAsText("Html");
        assertEquals(LegacyAppBean.HTML, e.getValue());
        roundTrip(e);
    }

    @Test public void categoryEditorGivesAndTakesValuesAndTags() {
        CategoryEditor e = new CategoryEditor();
        e.setValue(Integer.valueOf(LegacyAppBean.MAIL));
        assertEquals("Mail", e.getAsText());
        assertEquals("2400", e.getJavaInitializationString());
        e.setAsText("documentation");
        assertEquals(LegacyAppBean.DOCUMENTATION, e.getValue());
        roundTrip(e);
    }

    @Test public void unknownTextIsRefusedAndKeepsTheValue() {
        TypeEditor e = new TypeEditor();
        e.setValue(Integer.valueOf(LegacyAppBean.XAPP));
        try {
            e.setAsText("JAVA");
            fail("accepted an unknown type");
        } catch (IllegalArgumentException x) {
            assertEquals("JAVA", x.getMessage());
        }
        assertEquals(LegacyAppBean.XAPP, e.getValue());
        assertEquals("", TypeEditor.getAsText(LegacyAppBean.JAVA_LEGACY));
    }
}
