/*
 * Translates type names found during analysis into command values and back into Java source.
 * generateCommand maps primitive names, java.lang.String and two unsigned names to JType ordinals,
 * keeps the listed array descriptors, and for any other name queues its class in
 * handlers.typesToAnalyze before returning the name. generateCode reverses this: ordinals become
 * keywords, descriptors become an element type with brackets, and other values go through the
 * CLASS_NAME handler, each followed by one space.
 */
package com.melritia.core.generator.handler.shared;

import com.melritia.core.generator.handler.GeneratorHandler;
import com.melritia.core.generator.handler.Handlers;
import com.melritia.core.generator.internal.SharedHandlerType;
import com.melritia.utils.Command;
import com.melritia.utils.JType;

import java.io.File;

public class SharedTypeHandler implements IHandler {
    @Override
    public Object generateCommand(Object analyzedObject, Command parentCommand, Handlers handlers) {
        String type = (String) analyzedObject;

        switch (type) {
            case "void":
                return JType.COMMAND.ordinal();
            case "java.lang.String":
                return JType.STRING.ordinal();
            case "int":
            // Both spellings become the INTEGER ordinal, so UNSIGNED_INTEGER never comes out of
            // this method; "UNSIGNED_LONG_LONG" likewise folds into LONG.
            case "UNSIGNED_INTEGER":
                return JType.INTEGER.ordinal();
            case "boolean" :
                return JType.BOOLEAN.ordinal();
            case "float" :
                return JType.FLOAT.ordinal();
            case  "byte" :
                return JType.BYTE.ordinal();
            case "char":
                return JType.CHAR.ordinal();
            case "long":
            case "UNSIGNED_LONG_LONG":
                return JType.LONG.ordinal();
            case "double":
                return JType.DOUBLE.ordinal();
            // JVM array descriptors such as "[I" keep their descriptor, which generateCode writes
            // as an array type.
            case "[Z":
            case  "[B" :
            case  "[S" :
            case  "[I" :
            case "[J":
            case "[F":
            case "[D":
            case "[C":
            case "[Ljava.lang.String;":
            case "[Ljava.lang.Double;":
            case "[[I":
            case "[[[I":
                return type;
            default:
                // Unlisted names land here, including "short" and descriptors such as "[[D" or
                // "[Lcom.foo.Bar;"; the name is returned as a String after its class, if it names
                // one, is queued for analysis.
                complexCommandTypeGenerator(handlers, analyzedObject);
                return  analyzedObject.toString();
        }
    }

    @Override
    public void generateCode(StringBuilder existingStringBuilder, Command commonCommand, Object usedObject, Handlers handlers) {
        // The command carries JType ordinals, turned back into JType constants here. Anything
        // else is treated as a class and written through the class-name handler.
        usedObject = usedObject instanceof Integer ? JType.values()[(Integer) usedObject] : usedObject;
        // JType constants are compared with equals, so a String such as "int" matches none of them
        // and reaches the class-name branch.
        if(JType.COMMAND.equals(usedObject)){
            existingStringBuilder.append("void");
            existingStringBuilder.append(" ");
        }else if(JType.STRING.equals(usedObject)){
            existingStringBuilder.append("String");
            existingStringBuilder.append(" ");
        }else if(    JType.INTEGER.equals(usedObject) ||
                JType.UNSIGNED_INTEGER.equals(usedObject)){
            existingStringBuilder.append("int");
            existingStringBuilder.append(" ");
        }else if(JType.BOOLEAN.equals(usedObject) ){
            existingStringBuilder.append("boolean");
            existingStringBuilder.append(" ");
        } else if(JType.FLOAT.equals(usedObject)){
            existingStringBuilder.append("float");
            existingStringBuilder.append(" ");
        }else if(JType.BYTE.equals(usedObject)){
            existingStringBuilder.append("byte");
            existingStringBuilder.append(" ");
        }else if( JType.CHAR.equals(usedObject)){
            existingStringBuilder.append("char");
            existingStringBuilder.append(" ");
        }else if(JType.LONG.equals(usedObject) ||
                JType.UNSIGNED_LONG_LONG.equals(usedObject)){
            existingStringBuilder.append("long");
            existingStringBuilder.append(" ");
        }else if(JType.DOUBLE.equals(usedObject)){
            existingStringBuilder.append("double");
            existingStringBuilder.append(" ");
        }else if(usedObject.toString().startsWith("[")){
            // An array descriptor such as "[I" or "[Lcom.foo.Bar;": the element type, then one
            // "[]" per leading "[".
            String descriptor = usedObject.toString();
            // rank counts the leading brackets and is also the index of the element code: "[[I"
            // gives rank 2, code 'I', and the output "int[][] ".
            int rank = descriptor.lastIndexOf('[') + 1;
            if (descriptor.charAt(rank) == 'L') {
                // substring(rank + 1, length - 1) drops the 'L' and the trailing ';', so
                // "[Ljava.lang.String;" passes "java.lang.String" to the CLASS_NAME handler before
                // "[]" is added.
                handlers.SHARED_HANDLER.get(SharedHandlerType.CLASS_NAME)
                        .generateCode(existingStringBuilder, commonCommand, descriptor.substring(rank + 1, descriptor.length() - 1), handlers);
            } else {
                // The code letter's position in "ZBSIJFDC" indexes the parallel keyword array: 'J'
                // sits at 4 and gives "long"; any other letter gives -1 and an
                // ArrayIndexOutOfBoundsException.
                existingStringBuilder.append(new String[]{"boolean", "byte", "short", "int", "long", "float", "double", "char"}["ZBSIJFDC".indexOf(descriptor.charAt(rank))]);
            }
            for (int i = 0; i < rank; i++) {
                existingStringBuilder.append("[]");
            }
            existingStringBuilder.append(" ");
        }else{
            handlers.SHARED_HANDLER.get(SharedHandlerType.CLASS_NAME)
                    .generateCode(existingStringBuilder, commonCommand, usedObject, handlers);
            existingStringBuilder.append(" ");
        }
    }

    // Registers a not yet known class type for later generation
    private void complexCommandTypeGenerator(Handlers handlers, Object analyzedObject) {
        String clazzName = analyzedObject.toString();
        if (analyzedObject.toString().startsWith("[")) {
            // "[Lcom.foo.Bar;" and "[[Lcom.foo.Bar;" name the class com.foo.Bar. An array of
            // primitives, such as "[[D", names no class and stays as it is.
            clazzName = clazzName.replaceAll("^\\[+L|;$", "");
        }
        // The lambda below needs an effectively final local, and clazzName may be reassigned
        // above.
        String finalClazzName = clazzName;
        // A name still starting with '[' is a primitive array and is skipped; duplicates are found
        // by comparing each queued class's getName with the name.
        if(!finalClazzName.startsWith("[") && handlers.typesToAnalyze.stream().noneMatch(clazz -> clazz.getName().equals(finalClazzName))){
            // The class is resolved through GeneratorHandler.getClass with the working directory
            // from user.dir and appended to typesToAnalyze.
            Class<?> classToBeGenerated =  GeneratorHandler.getClass(finalClazzName, new File(System.getProperty("user.dir")));
            handlers.typesToAnalyze.add(classToBeGenerated);
        }
    }
}
