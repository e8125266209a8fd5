/*
 * Turns a class name into a Java identifier for generated source. The value goes through
 * GeneratorHandler.getClassNameWithoutPackage, loses every '@', has '-' changed to '_', loses its
 * leading digits and gets an upper-case first letter. The result is appended only when it is a
 * valid identifier; otherwise an IllegalArgumentException is thrown and nothing is appended.
 */
package com.melritia.core.generator.handler.shared;

import com.melritia.core.generator.handler.GeneratorHandler;
import com.melritia.core.generator.handler.Handlers;
import com.melritia.utils.Command;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.lang.model.SourceVersion;

public class SharedClassNameHandler implements IHandler {

    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        return analyzedObject;
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {

        String className = GeneratorHandler.getClassNameWithoutPackage(usedObject.toString());
        className = className.replaceAll("@","").replaceAll("-","_");
        //remove leading digits
        className = replaceGroup("(?m)^(\\d+).*"
                , className
                , 1,1,"");
        StringBuilder sb = new StringBuilder(className);
        // An empty name, for example "123" once its digits are removed, makes charAt(0) throw
        // StringIndexOutOfBoundsException before any check.
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));

        // A keyword is turned into a usable name by repeating its last character
        if(SourceVersion.isKeyword(sb.toString())){
            sb.append(sb.charAt(sb.length()-1));
        }
        // Only a valid java identifier is emitted
        if(SourceVersion.isIdentifier(sb.toString())){
            existingStringBuilder.append(sb);
        } else {
            throw new IllegalArgumentException( "Unable to generate correct class name for: " + usedObject.toString());
        }
    }

    /**
     * Replaces the chosen group of the groupOccurrence-th match; with fewer matches the source
     * comes back unchanged, so "9lives" gives "lives" while "lives" stays as it is.
     */
    private String replaceGroup(String regex, String source, int groupToReplace, int groupOccurrence, String replacement) {
        Matcher m = Pattern.compile(regex).matcher(source);
        for (int i = 0; i < groupOccurrence; i++)
            if (!m.find()) return source;
        return new StringBuilder(source).replace(m.start(groupToReplace), m.end(groupToReplace), replacement).toString();
    }

}
