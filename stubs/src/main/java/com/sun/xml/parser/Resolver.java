// Stand-in for com.sun.xml.parser.Resolver of the old XML parser library: Apache Crimson's entity
// resolver and input source factory under the old name.
package com.sun.xml.parser;

public class Resolver extends org.apache.crimson.parser.Resolver {
}
