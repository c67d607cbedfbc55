/*
 * Opens a support ticket by appending its id to the route: "42" gives "support_ticket/42".
 */
package com.solnerix.app

import androidx.navigation.NavHostController

class SupportTicketIdNavigation(private val navController: NavHostController) :
    (String) -> Unit {
    override fun invoke(id: String) {
        navController.navigate("support_ticket/$id")
    }
}
