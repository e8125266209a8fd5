package com.melritia.utils;

/**
 * The runtimes a command can target. Lower-cased, each name is the RuntimeFactory method that
 * gives its context, which generated code relies on.
 */
public enum RuntimeName {
    Clr,
    Jvm,
    Netcore,
    Perl,
    Ruby,
    Nodejs,
    Python
}
