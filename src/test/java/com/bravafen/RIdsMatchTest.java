/*
 * Checks the resource ids in the committed R class against the resource table the app has loaded.
 * Every static field of R's nested classes whose name the table knows in the com.bravafen package
 * must resolve back to the same package, type and entry; styleable int arrays are only checked to
 * be strictly ascending. Mismatches are collected and reported together, and at least 301 ids must
 * have been compared so that an almost empty table cannot pass.
 */
package com.bravafen;

import static org.junit.Assert.*;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every id in the committed R.java that the build compiled names the same resource in target/resources.ap_. */
@RunWith(RobolectricTestRunner.class)
public class RIdsMatchTest {
    @Test
    public void handKeptIdsMatchCompiledResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> bad = new ArrayList<>();
        int checked = 0;
        // Each nested class such as id or layout is named after its resource type, so its simple
        // name serves as the type name in lookups.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            String typeName = type.getSimpleName();
            for (Field f : type.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) continue;
                if (typeName.equals("styleable")) {
                    if (f.getType() == int[].class) {
                        int[] attrs = (int[]) f.get(null);
                        // Adjacent entries must strictly increase, so both {5, 3} and {4, 4} are
                        // reported.
                        for (int i = 1; i < attrs.length; i++) {
                            if (attrs[i - 1] >= attrs[i]) bad.add("styleable " + f.getName() + " not sorted");
                        }
                    }
                    continue;
                }
                // A name the table does not define in this package is skipped rather than failed,
                // so only project resources are compared.
                if (res.getIdentifier(f.getName(), typeName, "com.bravafen") == 0) continue; // not written by the project
                int id = f.getInt(null);
                String expected = "com.bravafen:" + typeName + "/" + f.getName();
                String actual;
                try {
                    // Dots in entry names become underscores in R field names, as a style
                    // "Theme.App" becomes field Theme_App, so the entry is converted the same way
                    // before comparing.
                    actual = res.getResourcePackageName(id) + ":" + res.getResourceTypeName(id) + "/"
                            + res.getResourceEntryName(id).replace('.', '_');
                } catch (Resources.NotFoundException e) {
                    // An id with no resource behind it is recorded as a mismatch instead of ending
                    // the test.
                    actual = "<not found>";
                }
                checked++;
                if (!expected.equals(actual)) {
                    // A line reads, for example, "R.id.foo=0x7f0a0001 is com.bravafen:layout/foo"
                    // when the id names a different resource.
                    bad.add(String.format("R.%s.%s=0x%08x is %s", typeName, f.getName(), id, actual));
                }
            }
        }
        System.out.println("RIdsMatchTest: checked " + checked + " ids");
        assertTrue(String.join("\n", bad), bad.isEmpty());
        // Without this floor a table with almost no project resources would skip nearly every
        // field and still pass.
        assertTrue("too few resources compiled: " + checked, checked > 300);
    }
}
