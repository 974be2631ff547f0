/*
 * Interface that adds no members to the tools fragment context interface it extends.
 */
package app.tools;

public interface AreaListener extends tools.ToolsBaseFragmentContextInterface {}
