/*
 * Stand-in for the vendor's project framework (com.ti.common.project.core.initializer): the attributes of the
 * project being created, which the host hands to template providers; the template providers here read none.
 */
package com.ti.common.project.core.initializer;

public class ProjectAttributes {
}
