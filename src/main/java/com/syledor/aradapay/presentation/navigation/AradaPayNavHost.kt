/*
 * Builds the app shell: a Scaffold whose bottom bar appears only on tab routes, wrapping one
 * NavHost that starts at login. The user's name, avatar, IBAN and data-lock flag are held here
 * with rememberSaveable and passed down as values or state objects. The expense list uses plain
 * remember, so it is lost when the activity is recreated. Group expenses live instead in the
 * activity-scoped GroupsViewModel. Saving a new expense always appends it to the shared list, and
 * also adds it to a group when the route carries a group argument.
 */
package com.syledor.aradapay.presentation.navigation

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.syledor.aradapay.domain.model.Expense
import com.syledor.aradapay.domain.model.ExpenseCategory
import com.syledor.aradapay.domain.model.SplitMethod
import com.syledor.aradapay.presentation.activity.ActivityScreen
import com.syledor.aradapay.presentation.auth.LoginScreen
import com.syledor.aradapay.presentation.dashboard.DashboardScreen
import com.syledor.aradapay.presentation.dashboard.DashboardUiState
import com.syledor.aradapay.presentation.expense.AddExpenseScreen
import com.syledor.aradapay.presentation.friends.FriendDetailScreen
import com.syledor.aradapay.presentation.friends.FriendsScreen
import com.syledor.aradapay.presentation.groups.GroupDetailScreen
import com.syledor.aradapay.presentation.groups.GroupsScreen
import com.syledor.aradapay.presentation.groups.GroupsViewModel
import com.syledor.aradapay.presentation.profile.EditProfileScreen
import com.syledor.aradapay.presentation.settle.SettleUpScreen
import com.syledor.aradapay.presentation.theme.primaryEmerald

/**
 * The app's navigation and the state its screens share: the user's name, avatar and IBAN, the data
 * lock and the list of expenses.
 */
@Composable
fun AradaPayNavHost() {
    val navController = rememberNavController()
    // Kept as the state object rather than a delegate, so the whole holder can be passed to
    // onboardingHowItWorksComposable.
    val userNameState = rememberSaveable { mutableStateOf("Emre Aksoy") }
    var avatarEmoji by rememberSaveable { mutableStateOf("⚡") }
    var iban by rememberSaveable { mutableStateOf("TR64 0006 2000 0000 1122 3344 55") }
    // Also kept as the holder itself, so ToggleDataLock can be given the state.
    val isDataLockedState = rememberSaveable { mutableStateOf(false) }
    // The two sample expenses are recreated along with this list whenever the activity is
    // recreated, since remember is not saved.
    val expenses = remember {
        mutableStateListOf(
            Expense("exp_1", 900.0, "Market Alışverişi", ExpenseCategory.MARKET, SplitMethod.EQUAL, listOf("1", "2")),
            Expense("exp_2", 360.0, "Taksi", ExpenseCategory.GENEL, SplitMethod.EQUAL, listOf("3"), paidByYou = false),
        )
    }

    // The route is the destination's pattern, such as "group_detail/{groupId}", not the filled-in
    // path. So detail screens never match a tab. It is null until the graph has a current entry,
    // and the bar is hidden then.
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    Scaffold(
        bottomBar = {
            if (NavItem.tabs.any { it.route == currentRoute }) {
                NavigationBar {
                    NavItem.tabs.forEach { item ->
                        NavigationBarItem(
                            selected = currentRoute == item.route,
                            onClick = OpenTabAction(navController, item.route),
                            icon = { Icon(item.icon, contentDescription = null) },
                            label = { Text(item.title) },
                        )
                    }
                }
            }
        },
    ) { padding ->
        NavHost(
            navController = navController,
            startDestination = "login",
            modifier = Modifier.padding(padding),
        ) {
            composable("login") {
                // A blank login name keeps the current name, while registration sets name and IBAN
                // unconditionally. Both pop "login" inclusively, so login is not left on the back
                // stack.
                LoginScreen(
                    onLoginSuccess = { name ->
                        if (name.isNotBlank()) userNameState.value = name
                        navController.navigate(NavItem.Dashboard.route) { popUpTo("login") { inclusive = true } }
                    },
                    onRegistered = { name, registeredIban ->
                        userNameState.value = name
                        iban = registeredIban
                        navController.navigate("onboarding_guide") { popUpTo("login") { inclusive = true } }
                    },
                )
            }
            composable("onboarding_guide", content = onboardingHowItWorksComposable(userNameState, navController))
            // The dashboard state is rebuilt from the current values each time this destination
            // recomposes, so profile edits and lock toggles show on return.
            composable(NavItem.Dashboard.route, deepLinks = listOf(navDeepLink(DashboardDeepLink))) {
                DashboardScreen(
                    uiState = DashboardUiState.from(userNameState.value, avatarEmoji, iban, isDataLockedState.value, expenses),
                    accentColor = primaryEmerald,
                    onSavingsReportClick = { navController.navigate("smart_settlement_report") },
                    onProfileClick = OpenProfileAction(navController),
                    onAddExpenseClick = OpenAddExpenseAction(navController),
                    onSettleUpClick = OpenSettleUpFromDashboardAction(navController),
                    onSeeAllActivity = OpenTabAction(navController, NavItem.Activity.route),
                    onToggleDataLock = ToggleDataLock(isDataLockedState),
                )
            }
            // Receives the same list object the dashboard reads, so an added expense appears in
            // both.
            composable(NavItem.Activity.route) {
                ActivityScreen(
                    expensesList = expenses,
                    isLocked = isDataLockedState.value,
                    onNavigateToHistory = { navController.navigate("smart_settlement_report") },
                    onNavigateToSettleUp = OpenSettleUpAction(navController),
                )
            }
            // The group id goes into the path as it is; GroupDetailScreen then finds the group by
            // that id.
            composable(NavItem.Groups.route) {
                GroupsScreen(
                    onGroupClick = { id -> navController.navigate("group_detail/$id") },
                    onAddExpenseInGroup = OpenAddExpenseInGroupAction(navController),
                )
            }
            composable(NavItem.Friends.route) {
                FriendsScreen(
                    onNavigateBack = PopBackStackAction(navController),
                    onNavigateToFriendDetail = OpenFriendDetail(navController),
                )
            }
            composable(NavItem.Analytics.route, content = analyticsComposable(navController))
            composable(
                "smart_settlement_report",
                deepLinks = listOf(navDeepLink(SavingsReportDeepLink)),
                content = smartSettlementReportComposable(navController),
            )
            // Both query arguments default to "", so callers may pass either, both or neither. An
            // empty group means the expense goes into no group.
            composable(
                "add_expense?friend={friend}&group={group}",
                arguments = listOf(
                    navArgument("friend") { type = NavType.StringType; defaultValue = "" },
                    navArgument("group") { type = NavType.StringType; defaultValue = "" },
                ),
            ) { entry ->
                val groupsViewModel: GroupsViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
                // The view model is taken from the activity, the same instance the group screens
                // use, so addExpense here changes what they show. The new expense id comes from
                // the current millisecond time, and addExpense turns it into "ge_exp_…".
                AddExpenseScreen(
                    onBack = PopBackStackAction(navController),
                    onSave = { amount, description, category, splitMethod, ids ->
                        val expense = Expense("exp_${System.currentTimeMillis()}", amount, description, category, splitMethod, ids)
                        expenses.add(expense)
                        // Opened from a group's detail: the expense goes into that group too
                        entry.arguments?.getString("group")?.takeIf { it.isNotEmpty() }?.let { groupsViewModel.addExpense(it, expense) }
                        navController.popBackStack()
                    },
                    initialParticipantName = entry.arguments?.getString("friend").orEmpty(),
                )
            }
            composable("settle_up") {
                SettleUpScreen(onBack = PopBackStackAction(navController))
            }
            // Saving writes all three saveable values but does not navigate; leaving is left to
            // onBackClick.
            composable("profile") {
                EditProfileScreen(
                    currentName = userNameState.value,
                    currentIban = iban,
                    currentAvatarEmoji = avatarEmoji,
                    onBackClick = PopBackStackAction(navController),
                    onSaveProfile = { name, newIban, avatar ->
                        userNameState.value = name
                        iban = newIban
                        avatarEmoji = avatar
                    },
                )
            }
            // A missing friendId falls back to "1". The name is URI-encoded because it goes into a
            // query string, where a space or a non-ASCII letter would otherwise break the route.
            composable("friend_detail/{friendId}") { entry ->
                FriendDetailScreen(
                    friendId = entry.arguments?.getString("friendId") ?: "1",
                    onBackClick = PopBackStackAction(navController),
                    onAddExpenseWithFriend = { name -> navController.navigate("add_expense?friend=${Uri.encode(name)}") },
                )
            }
            // A missing groupId becomes "", which matches no group, so GroupDetailScreen shows its
            // not-found text.
            composable("group_detail/{groupId}") { entry ->
                GroupDetailScreen(
                    groupId = entry.arguments?.getString("groupId").orEmpty(),
                    onBack = PopBackStackAction(navController),
                    onAddExpense = OpenAddExpenseInGroupAction(navController),
                )
            }
        }
    }
}
