/*
 * Renders the groups tab: a header with a button that opens a create-group sheet, a search field,
 * a balance summary card and a lazy list of groups read from the view model. The summary totals
 * are computed over every group, while the list shows only the groups matching the query, so
 * typing a search never changes the totals. Screen-level state (the query text and whether the
 * sheet is open) is held in remember blocks at the top. The sheet's form state is remembered
 * inside the conditional branch, so it exists only while the sheet is shown. Submitting the form
 * builds a GroupData, adds it directly to the view model's groups list and closes the sheet.
 */
package com.syledor.aradapay.presentation.groups

import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syledor.aradapay.presentation.components.bounceClick
import com.syledor.aradapay.presentation.theme.accentRose
import com.syledor.aradapay.presentation.theme.lightBackground
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.surfaceContainerHigh
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary
import java.util.Locale
import kotlin.math.abs

/**
 * Screen entry point; the two callbacks receive a group id and default to no-ops. The view model
 * is obtained with the hosting activity as its owner, so every screen in that activity that asks
 * the same way gets the same instance and the same groups list. The cast throws if the
 * composition's context is not a ComponentActivity.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupsScreen(
    onGroupClick: (String) -> Unit = {},
    onAddExpenseInGroup: (String) -> Unit = {},
    viewModel: GroupsViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
) {
    val context = LocalContext.current
    // Starts empty; an empty query matches every group, because contains("") is always true.
    var searchQuery by remember { mutableStateOf("") }
    var showCreateGroupSheet by remember { mutableStateOf(false) }

    // Held by reference rather than copied, so the add call in the sheet's submit handler writes
    // into this same view model list.
    val groups = viewModel.groups

    // Aggregate totals
    val totalGroupReceivables = groups.filter { it.userBalance > 0.0 }.sumOf { it.userBalance }
    // Negative balances sum to a negative number, and abs turns it into a positive amount owed.
    // Zero balances fall into neither total. Example: balances 120.25, -40 and 0 give receivables
    // 120.25, payables 40 and net 80.25.
    val totalGroupPayables = abs(groups.filter { it.userBalance < 0.0 }.sumOf { it.userBalance })
    // The sign of this value picks the summary card's label, prefix and colour. Exactly zero
    // counts as the receivable case.
    val overallGroupNet = totalGroupReceivables - totalGroupPayables

    // Filter Groups
    val filteredGroups = groups.filter {
        // Matches when either the name or the category contains the query, ignoring case. The
        // filter runs again on every recomposition rather than being cached.
        it.name.contains(searchQuery, ignoreCase = true) ||
        it.category.contains(searchQuery, ignoreCase = true)
    }

    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(14.dp),
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .padding(horizontal = 20.dp, vertical = 12.dp)
    ) {
        // Header
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Gruplar",
                    color = textPrimary,
                    fontWeight = FontWeight.ExtraBold,
                    style = MaterialTheme.typography.headlineSmall
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    text = "Ortak harcamalarınızı grupça yönetin",
                    color = textSecondary,
                    fontSize = 12.sp,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // New Group Button
            FilledTonalButton(
                onClick = { showCreateGroupSheet = true },
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.filledTonalButtonColors(
                    containerColor = primaryEmeraldContainer,
                    contentColor = primaryEmerald
                ),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp)
            ) {
                Text("+ Grup Ekle")
            }
        }

        // Search Field
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
            shape = RoundedCornerShape(10.dp),
            color = Color.White
        ) {
            Row(
                modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = "Ara",
                    modifier = Modifier.size(17.dp),
                    tint = textSecondary
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The weight lets this box take all the width left between the search icon and the
                // optional clear icon. Inside it, the hint text and the text field are stacked, so
                // the hint appears behind the empty field.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                    // The hint is drawn only while nothing is typed. BasicTextField has no
                    // placeholder of its own, so this overlay supplies one.
                    if (searchQuery.isEmpty()) {
                        Text(
                            text = "Grup adı veya kategori ara...",
                            color = Color(0xFF94A3B8),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Normal
                        )
                    }
                    // Every keystroke replaces searchQuery, which recomputes filteredGroups and
                    // the count in the "TÜM GRUPLAR" heading.
                    BasicTextField(
                        value = searchQuery,
                        onValueChange = { searchQuery = it },
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = TextStyle(
                            color = textPrimary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium
                        ),
                        singleLine = true,
                        cursorBrush = SolidColor(primaryEmerald)
                    )
                }
                // The clear icon exists only while there is text to clear. Tapping it resets the
                // query to empty, which shows all groups again.
                if (searchQuery.isNotEmpty()) {
                    Icon(
                        imageVector = Icons.Default.Clear,
                        contentDescription = "Temizle",
                        modifier = Modifier
                            .size(16.dp)
                            .clickable { searchQuery = "" },
                        tint = textSecondary
                    )
                }
            }
        }

        // Balance summary totals card
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = Color.White
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = if (overallGroupNet >= 0) "Gruplarda Toplam Alacağın" else "Gruplarda Toplam Borcun",
                        color = textSecondary,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(Modifier.height(2.dp))
                    // Shows the sign separately from the absolute value, formatted to two
                    // decimals. Locale.US forces a dot as the decimal separator whatever the
                    // device locale is. With the totals from the earlier example, this shows "+
                    // 80.25 ₺".
                    Text(
                        text = "${if (overallGroupNet >= 0) "+" else "-"} ${"%.2f".format(Locale.US, abs(overallGroupNet))} ₺",
                        color = if (overallGroupNet >= 0) primaryEmerald else accentRose,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
                // Badges
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End
                    ) {
                        Text("Alacaklar", color = textSecondary, fontSize = 10.sp)
                        // "%.0f" rounds to whole units, so 120.25 appears as "+ 120 ₺". Because of
                        // that rounding, the two badges need not add up exactly to the net shown
                        // beside them.
                        Text(
                            text = "+ ${"%.0f".format(Locale.US, totalGroupReceivables)} ₺",
                            color = primaryEmerald,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End
                    ) {
                        Text("Borçlar", color = textSecondary, fontSize = 10.sp)
                        // The minus sign is written as text because totalGroupPayables is already
                        // positive. A payables total of 40 shows as "- 40 ₺".
                        Text(
                            text = "- ${"%.0f".format(Locale.US, totalGroupPayables)} ₺",
                            color = accentRose,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }

        Text(
            text = "TÜM GRUPLAR (${filteredGroups.size})",
            color = textSecondary,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp,
            style = MaterialTheme.typography.labelSmall
        )

        // Group list
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Each group's id is its item key, so ids must be unique within the list. The key
            // keeps a row's item state tied to its group when filtering or additions move it to a
            // different position. Tapping a row passes that group's id to onGroupClick.
            items(filteredGroups, key = { it.id }) { group ->
                Row(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color.White).clickable { onGroupClick(group.id) },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    GroupCardContent(group)
                }
            }
        }
    }

    // Create Group Bottom Sheet
    if (showCreateGroupSheet) {
        // These remember calls sit inside the if branch, so they are forgotten when the sheet
        // closes. Each time the sheet opens, the form starts fresh with an empty name and the
        // first category.
        var groupNameInput by remember { mutableStateOf("") }
        // The initial category and emoji match the first pair in categoryEmojis, so one tile is
        // already highlighted when the sheet opens.
        var selectedCategory by remember { mutableStateOf("Ev & Yaşam") }
        var selectedEmoji by remember { mutableStateOf("🏠") }

                // Each entry pairs an emoji with a category label. The tile loop reads both, and
                // choosing a tile sets both fields together.
                val categoryEmojis = listOf(
            "🏠" to "Ev & Yaşam",
            "🏖️" to "Seyahat",
            "🍕" to "Yemek",
            "🚗" to "Yolculuk",
            "🎉" to "Etkinlik",
            "💡" to "Diğer"
        )
        
        // Each pair is (id, display name). The ids are what selectedFriendIds stores, and they
        // become GroupMember ids on submit.
        val candidateFriends = listOf(
            "1" to "Ahmet Yılmaz",
            "2" to "Zeynep Kaya",
            "3" to "Mert Demir",
            "4" to "Elif Şahin",
            "5" to "Burak Öztürk",
            "6" to "Selin Aydın"
        )
        // A snapshot state list, so adding or removing ids recomposes the checkmarks and the
        // member count. It starts with two ids preselected.
        val selectedFriendIds = remember { mutableStateListOf("1", "2") }

        ModalBottomSheet(
            onDismissRequest = { showCreateGroupSheet = false },
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            containerColor = Color.White,
            dragHandle = { BottomSheetDefaults.DragHandle() }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .navigationBarsPadding()
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Yeni Grup Oluştur",
                    color = textPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )

                // Group Name Input
                OutlinedTextField(
                    value = groupNameInput,
                    onValueChange = { groupNameInput = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Grup Adı") },
                    placeholder = { Text("Örn: Ev Arkadaşları") },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = primaryEmerald,
                        unfocusedBorderColor = surfaceContainerHigh
                    )
                )

                Text(
                    text = "Grup Türü & İkon",
                    color = textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )

                // Categories and emojis selection
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    for ((emoji, cat) in categoryEmojis) {
                        // Selection is decided by comparing emojis, so the emojis in
                        // categoryEmojis must stay distinct, or two tiles would highlight
                        // together.
                        val isSelected = selectedEmoji == emoji
                        Surface(
                            modifier = Modifier
                                .size(48.dp)
                                .bounceClick {
                                    selectedEmoji = emoji
                                    selectedCategory = cat
                                },
                            shape = RoundedCornerShape(12.dp),
                            color = if (isSelected) primaryEmeraldContainer else lightBackground,
                            border = BorderStroke(1.dp, if (isSelected) primaryEmerald else surfaceContainerHigh)
                        ) {
                            Box(contentAlignment = Alignment.Center) {
                                Text(emoji)
                            }
                        }
                    }
                }

                // The count adds one for the current user, who is always added as a member on
                // submit. With the default two ids selected, the heading reads "3 Kişi".
                Text(
                    text = "Grup Üyelerini Seçin (${selectedFriendIds.size + 1} Kişi)",
                    color = textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )

                // Checkbox Selection of Friends
                Column(
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    for ((id, name) in candidateFriends) {
                        // This value is read during composition, and the click below uses it to
                        // decide between removing and adding the id. Each click therefore toggles
                        // the friend, and the list never holds the same id twice.
                        val isSelected = selectedFriendIds.contains(id)
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp))
                                .clickable {
                                    if (isSelected) {
                                        selectedFriendIds.remove(id)
                                    } else {
                                        selectedFriendIds.add(id)
                                    }
                                }
                                .padding(horizontal = 4.dp, vertical = 6.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(name, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                            
                            Surface(
                                modifier = Modifier.size(22.dp),
                                shape = CircleShape,
                                color = if (isSelected) primaryEmerald else surfaceContainerHigh
                            ) {
                                Box(contentAlignment = Alignment.Center) {
                                    if (isSelected) {
                                        Text("✓", color = Color.White, fontSize = 12.sp)
                                    }
                                }
                            }
                        }
                    }
                }

                // A blank or whitespace-only name makes the click do nothing: the sheet stays open
                // and no group is added.
                Button(
                    onClick = {
                        if (groupNameInput.isNotBlank()) {
                            // The current user is always a member; selected friends join with a zero balance
                            val members = listOf(GroupMember("me", "Sen (Mehmet)", "MD", 0.0)) +
                                candidateFriends
                                    .filter { selectedFriendIds.contains(it.first) }
                                    .map { (friendId, friendName) ->
                                        GroupMember(
                                            friendId,
                                            friendName,
                                            friendName.split(" ").joinToString("") { it.take(1) },
                                            0.0
                                        )
                                    }
                            // The new group is appended straight to the view model's list with a
                            // zero balance, so the summary totals are unchanged by it. The id is
                            // derived from the current time in milliseconds, because it must be
                            // unique to serve as a list key.
                            groups.add(
                                GroupData(
                                    id = "grp_${System.currentTimeMillis()}",
                                    name = groupNameInput,
                                    emoji = selectedEmoji,
                                    category = selectedCategory,
                                    members = members,
                                    userBalance = 0.0
                                )
                            )
                            Toast.makeText(context, "Grup oluşturuldu", Toast.LENGTH_SHORT).show()
                            // Closing the sheet removes the if branch from composition, which
                            // discards the name, the chosen tile and the selected friends.
                            showCreateGroupSheet = false
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryEmerald)
                ) {
                    Text("Oluştur")
                }
                Spacer(Modifier.height(12.dp))
            }
        }
    }
}
