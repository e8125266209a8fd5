/*
 * Turns a method or argument name into a Java identifier: every '@' is dropped, '-' becomes '_',
 * leading digits are removed and the first letter is lower-cased, with no package stripping. A
 * name that is still not a valid identifier throws IllegalArgumentException and nothing is
 * appended.
 */
package com.melritia.core.generator.handler.shared;

import com.melritia.core.generator.handler.Handlers;
import com.melritia.utils.Command;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.lang.model.SourceVersion;

public class SharedMethodNameHandler implements IHandler {

    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        return analyzedObject;
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {
        String methodName = usedObject.toString();
        methodName = methodName.replaceAll("@","").replaceAll("-","_");
        //remove leading digits
        methodName = replaceGroup("(?m)^(\\d+).*"
                , methodName
                , 1,1,"");
        StringBuilder sb = new StringBuilder(methodName);
        sb.setCharAt(0, Character.toLowerCase(sb.charAt(0)));

        // A keyword is turned into a usable name by repeating its last character
        if(SourceVersion.isKeyword(sb.toString())){
            // Lower-casing can create a keyword: "Class" becomes "class" and is emitted as
            // "classs".
            sb.append(sb.charAt(sb.length()-1));
        }
        // Only a valid java identifier is emitted
        if(SourceVersion.isIdentifier(sb.toString())){
            existingStringBuilder.append(sb);
        } else {
            throw new IllegalArgumentException( "Unable to generate correct method name for: " + usedObject.toString());
        }
    }

    /**
     * Each find resumes after the previous match, so the loop stops on the groupOccurrence-th one;
     * an input with no leading digits is returned as it is.
     */
    private String replaceGroup(String regex, String source, int groupToReplace, int groupOccurrence, String replacement) {
        Matcher m = Pattern.compile(regex).matcher(source);
        for (int i = 0; i < groupOccurrence; i++)
            if (!m.find()) return source;
        return new StringBuilder(source).replace(m.start(groupToReplace), m.end(groupToReplace), replacement).toString();
    }
}
