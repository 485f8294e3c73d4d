/*
 * Renders the friends screen of a shared-expense app: a searchable friend list with a balance per
 * friend, and four overlays. The overlays are a long-press quick-action sheet, a contact-sync
 * sheet, an add-by-tag dialog and a QR sheet. Friend data and adding come from FriendsViewModel,
 * while the UI state sits in rememberSaveable variables inside FriendsScreen, so open sheets, the
 * search text and the chosen QR tab survive configuration changes. On each recomposition it
 * filters viewModel.allFriends by the trimmed query and looks up the long-pressed friend from a
 * saved id. Row taps, long presses and overlay buttons only flip these flags or call the
 * navigation callbacks, shareInviteLink or addFriendByTag.
 */
package com.syledor.aradapay.presentation.friends

import androidx.activity.ComponentActivity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syledor.aradapay.presentation.components.QrCodeImage
import com.syledor.aradapay.presentation.theme.accentRose
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.surfaceContainerHigh
import com.syledor.aradapay.presentation.theme.surfaceContainerLow
import com.syledor.aradapay.presentation.theme.surfaceWhite
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary
import java.util.Locale

/**
 * ModalBottomSheet needs the Material 3 opt-in and combinedClickable, used for the row long press,
 * needs the Foundation opt-in. The default view model is requested with the context cast to
 * ComponentActivity, so it is scoped to the activity rather than to the navigation entry; other
 * calls made the same way get the same instance. The cast throws if the composition's context is
 * not a ComponentActivity.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun FriendsScreen(
    onNavigateBack: () -> Unit,
    onNavigateToFriendDetail: (String) -> Unit,
    viewModel: FriendsViewModel = hiltViewModel(androidx.compose.ui.platform.LocalContext.current as ComponentActivity)
) {
    // Composition locals can only be read during composition, so the click lambdas below use this
    // captured value when they start the chooser.
    val context = androidx.compose.ui.platform.LocalContext.current

    // These flags use rememberSaveable, so they go into the saved instance state and come back
    // after rotation or recreation; with plain remember the screen would return with every sheet
    // closed and the search cleared.
    var searchQuery by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf("") }
    var showSyncContactsSheet by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf(false) }
    var showAddFriendDialog by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf(false) }
    var newFriendTagInput by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf("") }
    // Once true it stays true in this saved state, so reopening the sync sheet skips the connect
    // step and goes straight to the member list.
    var isContactsConnected by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf(false) }
    var showQrBottomSheet by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf(false) }
    // 0 is the "Kodum" tab and 1 is "Tara", in the order of the list given to the TabRow; nothing
    // resets it when the QR sheet closes.
    var selectedQrTab by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf(0) }
    // Holds the friend's id, since FriendProfile is not saveable
    var selectedFriendForQuickAction by androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf<String?>(null) }

    // Opens the system share sheet with an invite message, personalised when a name is given
    fun shareInviteLink(context: android.content.Context, targetName: String = "") {
        // ACTION_SEND with a text/plain EXTRA_TEXT offers the message to any app that accepts
        // shared text.
        val sendIntent = android.content.Intent().apply {
            action = android.content.Intent.ACTION_SEND
            // A non-empty name selects the personalised greeting; the default "" used by the
            // header button selects the generic message. Both end with INVITE_LINK.
            val messageContent = if (targetName.isNotEmpty()) {
                "Selam $targetName! Ortak harcamalarımızı ve borçlarımızı sıfır komisyonla otomatik fitleşmek için AradaPay kullanıyorum. Sen de katıl: $INVITE_LINK"
            } else {
                "AradaPay'e katıl! Ortak harcamaları, hesap kapatmayı ve borç takasını tek tıkla yapıyoruz: $INVITE_LINK"
            }
            putExtra(android.content.Intent.EXTRA_TEXT, messageContent)
            type = "text/plain"
        }
        // createChooser shows the system picker every time, even if the user has set a default app
        // for sharing text; the second argument is the picker's title.
        val shareIntent = android.content.Intent.createChooser(sendIntent, "AradaPay Davet Bağlantısını Paylaş")
        context.startActivity(shareIntent)
    }

    // Sample phone book standing in for the device contacts; only members can be added
    val phoneBook = remember {
        // remember keeps this one list across recompositions. Only the first three entries are
        // members with a tag, so the sync sheet can list at most three contacts and the last two
        // never appear there.
        listOf(
            PhoneBookContact("sys_9", "Kemal Aksoy", "+90 532 418 22 91", true, "Kemal#4512"),
            PhoneBookContact("sys_10", "Ayşe Demirtaş", "+90 541 207 65 13", true, "Ayse#7730"),
            PhoneBookContact("sys_11", "Onur Kılıç", "+90 555 390 14 72", true, "Onur#2204"),
            PhoneBookContact("sys_12", "Hakan Yurt", "+90 505 664 08 37", false),
            PhoneBookContact("sys_13", "Gizem Tan", "+90 530 812 49 60", false)
        )
    }

    // The header count, the filter and the quick-action lookup all read this same list in one
    // pass.
    val allFriends = viewModel.allFriends
    // Case-insensitive match on the name or the tag; a blank query keeps everyone
    val query = searchQuery.trim()
    // contains("") is true, so a blank or whitespace-only query keeps every friend. Example:
    // typing " kem " becomes "kem" and matches the name "Kemal Aksoy" or the tag "Kemal#4512",
    // whatever the case.
    val filteredFriends = allFriends.filter {
        it.user.name.contains(query, ignoreCase = true) || it.user.tag.contains(query, ignoreCase = true)
    }
    // The sheet is driven by the id, not by a stored profile: if no friend in the current list has
    // that id, this is null and the sheet is not shown.
    val quickActionFriend = allFriends.firstOrNull { it.user.id == selectedFriendForQuickAction }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // Header: back, title, QR and add-friend shortcuts
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            FilledTonalIconButton(
                onClick = onNavigateBack,
                modifier = Modifier.size(40.dp),
                colors = IconButtonDefaults.filledTonalIconButtonColors(containerColor = surfaceWhite)
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Geri Dön", tint = textPrimary, modifier = Modifier.size(18.dp))
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the title column all width left over, which keeps the QR and add
            // buttons pinned to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text("Arkadaşlar", color = textPrimary, fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.headlineSmall)
                // Counts every friend, not the filtered ones; the section label further down shows
                // the filtered count.
                Text("${allFriends.size} arkadaş", color = textSecondary, fontSize = 12.sp)
            }
            // Opens the QR sheet on whichever tab was last chosen, because selectedQrTab is not
            // reset on dismiss.
            FilledTonalIconButton(
                onClick = { showQrBottomSheet = true },
                modifier = Modifier.size(40.dp),
                colors = IconButtonDefaults.filledTonalIconButtonColors(containerColor = surfaceWhite)
            ) {
                Icon(Icons.Filled.QrCode, contentDescription = "QR Kod", tint = primaryEmerald, modifier = Modifier.size(18.dp))
            }
            Spacer(Modifier.width(8.dp))
            FilledTonalIconButton(
                onClick = { showAddFriendDialog = true },
                modifier = Modifier.size(40.dp),
                colors = IconButtonDefaults.filledTonalIconButtonColors(containerColor = primaryEmeraldContainer)
            ) {
                Icon(Icons.Filled.PersonAdd, contentDescription = "Arkadaş Ekle", tint = primaryEmerald, modifier = Modifier.size(18.dp))
            }
        }

        // Filtering runs during composition from searchQuery, so each keystroke recomposes the
        // list with the new matches, with no debounce.
        OutlinedTextField(
            value = searchQuery,
            onValueChange = { searchQuery = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("İsim veya etiket ara...", fontSize = 13.sp) },
            leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null, tint = textSecondary, modifier = Modifier.size(18.dp)) },
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = primaryEmerald,
                unfocusedBorderColor = surfaceContainerHigh,
                focusedContainerColor = surfaceWhite,
                unfocusedContainerColor = surfaceWhite
            )
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Only opens the sheet; pressing "Rehbere Bağlan" inside it sets a flag, and the rows
            // come from the in-memory phoneBook list.
            FilledTonalButton(
                onClick = { showSyncContactsSheet = true },
                modifier = Modifier.weight(1f).height(44.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.filledTonalButtonColors(containerColor = surfaceWhite, contentColor = textPrimary),
                contentPadding = PaddingValues(horizontal = 10.dp)
            ) {
                Icon(Icons.Filled.Contacts, contentDescription = null, tint = primaryEmerald, modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(6.dp))
                Text("Rehberi Eşitle", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodySmall)
            }
            // Called without a name, so the generic invite text is shared.
            FilledTonalButton(
                onClick = { shareInviteLink(context) },
                modifier = Modifier.weight(1f).height(44.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.filledTonalButtonColors(containerColor = primaryEmeraldContainer, contentColor = primaryEmerald),
                contentPadding = PaddingValues(horizontal = 10.dp)
            ) {
                Icon(Icons.Filled.Share, contentDescription = null, modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(6.dp))
                Text("Arkadaşını Davet Et", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodySmall)
            }
        }

        // Shows filteredFriends.size; with a blank query it equals the header count.
        Text(
            text = "TÜM ARKADAŞLAR (${filteredFriends.size})",
            color = textSecondary,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp,
            style = MaterialTheme.typography.labelSmall
        )

        // Appears whenever the filter leaves nothing, including when there are no friends at all
        // and the query is blank, in which case the quotes hold nothing.
        if (filteredFriends.isEmpty()) {
            Text("\"$query\" ile eşleşen arkadaş bulunamadı", color = textSecondary, style = MaterialTheme.typography.bodySmall)
        }

        // fillMaxSize takes the rest of the Column's height, so the list scrolls on its own while
        // the header, search field and buttons stay fixed.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Lazy list keys must be unique, so two friends sharing a user.id would throw; keying
            // by id also keeps each row tied to its friend when filtering removes or shifts rows.
            items(filteredFriends, key = { it.user.id }) { friend ->
                // Tap opens the friend; long press opens the quick-action sheet
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .combinedClickable(
                            onClick = { onNavigateToFriendDetail(friend.user.id) },
                            onLongClick = { selectedFriendForQuickAction = friend.user.id }
                        ),
                    shape = RoundedCornerShape(14.dp),
                    color = surfaceWhite,
                    border = BorderStroke(1.dp, surfaceContainerHigh)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // avatarEmoji is drawn as text in a 44dp circle, so emoji and short
                        // initials both fit the same slot.
                        Surface(modifier = Modifier.size(44.dp), shape = CircleShape, color = surfaceContainerLow) {
                            Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                                Text(friend.avatarEmoji, color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                            }
                        }
                        Spacer(Modifier.width(12.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(friend.user.name, color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
                            Text(friend.user.tag, color = textSecondary, style = MaterialTheme.typography.labelSmall)
                        }
                        Column(horizontalAlignment = Alignment.End) {
                            // friendBalanceLabel and the amount below test the flags in the same
                            // order, so the wording and the sign agree.
                            Text(friendBalanceLabel(friend), color = textSecondary, fontSize = 11.sp)
                            Text(
                                text = when {
                                    // isBalanced is tested first, so a settled friend shows a
                                    // plain zero even if isCreditor is also true.
                                    friend.isBalanced -> "0.00 ₺"
                                    // The sign comes from isCreditor, not from the amount, so
                                    // balanceAmount is printed as stored. Locale.US forces a dot
                                    // separator and two decimals: a creditor with 12.5 shows "-
                                    // 12.50 ₺" in rose, a debtor with 12.5 shows "+ 12.50 ₺" in
                                    // emerald.
                                    friend.isCreditor -> "- ${String.format(Locale.US, "%.2f", friend.balanceAmount)} ₺"
                                    else -> "+ ${String.format(Locale.US, "%.2f", friend.balanceAmount)} ₺"
                                },
                                color = when {
                                    // The colour follows the same three cases as the text: grey
                                    // when settled, rose when you owe the friend, emerald when the
                                    // friend owes you.
                                    friend.isBalanced -> textSecondary
                                    friend.isCreditor -> accentRose
                                    else -> primaryEmerald
                                },
                                fontWeight = FontWeight.ExtraBold,
                                fontSize = 14.sp
                            )
                        }
                    }
                }
            }
        }
    }

    // Quick actions for the long-pressed friend
    if (quickActionFriend != null) {
        // Swiping the sheet away or tapping the scrim clears the id, so quickActionFriend becomes
        // null and the sheet leaves composition.
        ModalBottomSheet(
            onDismissRequest = { selectedFriendForQuickAction = null },
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            containerColor = surfaceWhite
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Surface(modifier = Modifier.size(48.dp), shape = CircleShape, color = surfaceContainerLow) {
                        Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                            Text(quickActionFriend.avatarEmoji, color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                        }
                    }
                    Spacer(Modifier.width(12.dp))
                    Column {
                        Text(quickActionFriend.user.name, color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                        // Puts the tag and the balance wording on one line, e.g. "Kemal#4512 •
                        // Borçlusun" for a friend you owe.
                        Text("${quickActionFriend.user.tag} • ${friendBalanceLabel(quickActionFriend)}", color = textSecondary, style = MaterialTheme.typography.bodySmall)
                    }
                }
                // The id is saveable, so it is cleared before navigating; left set, the sheet
                // would reappear when the user comes back to this screen.
                Button(
                    onClick = {
                        selectedFriendForQuickAction = null
                        onNavigateToFriendDetail(quickActionFriend.user.id)
                    },
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryEmerald)
                ) {
                    Icon(Icons.Filled.Person, contentDescription = null, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(6.dp))
                    Text("Profili Aç", fontWeight = FontWeight.Bold)
                }
                // Passes the friend's name, so shareInviteLink builds the personalised greeting;
                // the sheet stays open behind the chooser.
                FilledTonalButton(
                    onClick = { shareInviteLink(context, quickActionFriend.user.name) },
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.filledTonalButtonColors(containerColor = surfaceContainerLow, contentColor = textPrimary)
                ) {
                    Icon(Icons.Filled.Share, contentDescription = null, tint = primaryEmerald, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(6.dp))
                    Text("Davet Et", fontWeight = FontWeight.SemiBold)
                }
                Spacer(Modifier.height(8.dp))
            }
        }
    }

    // Contact sync: connect first, then add the phone-book members one by one
    if (showSyncContactsSheet) {
        // A member leaves this list once its "Ekle" has added it
        val membersInPhone = phoneBook.filter { contact ->
            contact.isAradaPayMember && viewModel.syncedContacts.none { it.id == contact.id }
        }
        // membersInPhone is rebuilt on each recomposition from viewModel.syncedContacts, matched
        // by contact id. Example: with the three member contacts and one already synced, two rows
        // show and the label reads "(2)".
        ModalBottomSheet(
            onDismissRequest = { showSyncContactsSheet = false },
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            containerColor = surfaceWhite
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text("Rehberi Eşitle", color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                Text("Rehberindeki AradaPay üyelerini bul ve arkadaş olarak ekle.", color = textSecondary, style = MaterialTheme.typography.bodySmall)
                // Three states, checked in order: not connected shows only the connect button;
                // connected with nothing left shows the done message; otherwise the remaining
                // members are listed. Connecting only sets the saved flag.
                if (!isContactsConnected) {
                    Button(
                        onClick = { isContactsConnected = true },
                        modifier = Modifier.fillMaxWidth().height(48.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = primaryEmerald)
                    ) {
                        Icon(Icons.Filled.Contacts, contentDescription = null, modifier = Modifier.size(16.dp))
                        Spacer(Modifier.width(6.dp))
                        Text("Rehbere Bağlan", fontWeight = FontWeight.Bold)
                    }
                } else if (membersInPhone.isEmpty()) {
                    // Also shown if the phone book held no members at all, since the only test is
                    // that nothing is left to list.
                    Text("Rehberindeki tüm AradaPay üyeleri eklendi ✓", color = primaryEmerald, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodySmall)
                } else {
                    Text(
                        text = "REHBERDEKİ ÜYELER (${membersInPhone.size})",
                        color = textSecondary,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.sp,
                        style = MaterialTheme.typography.labelSmall
                    )
                    // FriendsItemContent gets the remaining members, the synced contacts and the
                    // context; what it returns is called once per row with the item scope and the
                    // row index.
                    val memberRow = FriendsItemContent(membersInPhone, membersInPhone, viewModel.syncedContacts, context)
                    // heightIn caps the nested list at 320dp, so a long member list scrolls inside
                    // the sheet instead of growing past the screen.
                    LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 320.dp)) {
                        // FriendsItemKey gets membersInPhone and a lambda that reads a contact's
                        // id, and its result is passed as the per-index key that items needs; the
                        // ids in phoneBook are distinct.
                        items(count = membersInPhone.size, key = FriendsItemKey({ _, contact -> contact.id }, membersInPhone)) { index ->
                            memberRow(this, index)
                        }
                    }
                }
                Spacer(Modifier.height(8.dp))
            }
        }
    }

    // The dialog exists only while the flag is set; closing it removes it and its local state from
    // composition.
    if (showAddFriendDialog) {
        // Set when the tag is already in the list; cleared on the next edit
        var isDuplicateTag by remember { mutableStateOf(false) }
        // isDuplicateTag is declared inside this branch with plain remember, so it starts false
        // each time the dialog opens and is not kept across rotation, unlike the saved tag text.
        AlertDialog(
            onDismissRequest = {
                showAddFriendDialog = false
                newFriendTagInput = ""
            },
            containerColor = surfaceWhite,
            title = { Text("Arkadaş Ekle", color = textPrimary, fontWeight = FontWeight.Bold) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Arkadaşının AradaPay etiketini gir.", color = textSecondary, style = MaterialTheme.typography.bodySmall)
                    // Any edit clears the error at once, so the message only refers to the tag
                    // last submitted.
                    OutlinedTextField(
                        value = newFriendTagInput,
                        onValueChange = {
                            newFriendTagInput = it
                            isDuplicateTag = false
                        },
                        placeholder = { Text("Kullanıcı#1234") },
                        singleLine = true,
                        isError = isDuplicateTag,
                        supportingText = if (isDuplicateTag) {
                            { Text("Bu etiket zaten arkadaş listende") }
                        } else null,
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = primaryEmerald, unfocusedBorderColor = surfaceContainerHigh)
                    )
                }
            },
            confirmButton = {
                // A blank tag keeps the button disabled
                TextButton(
                    onClick = {
                        if (viewModel.addFriendByTag(newFriendTagInput)) {
                            // On success the flag and the text are both reset, so the next opening
                            // starts empty.
                            showAddFriendDialog = false
                            newFriendTagInput = ""
                        } else {
                            // Any false result from addFriendByTag is shown as the duplicate
                            // message; the dialog stays open with the entered text kept so it can
                            // be corrected.
                            isDuplicateTag = true
                        }
                    },
                    enabled = newFriendTagInput.isNotBlank()
                ) {
                    // enabled uses isNotBlank, so a tag of only spaces keeps the button disabled;
                    // addFriendByTag receives the raw text, surrounding spaces included.
                    Text("Ekle", fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    showAddFriendDialog = false
                    newFriendTagInput = ""
                }) {
                    // Cancelling, like dismissing outside the dialog, closes without calling the
                    // view model and drops the typed tag.
                    Text("Vazgeç", color = textSecondary)
                }
            }
        )
    }

    // QR sheet: my code (the invite link) / scan; scanning needs a camera, so that tab shows only a frame
    if (showQrBottomSheet) {
        // Dismissing only hides the sheet; selectedQrTab keeps its value for the next opening.
        ModalBottomSheet(
            onDismissRequest = { showQrBottomSheet = false },
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            containerColor = surfaceWhite
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text("QR ile Arkadaş Ekle", color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                // Only 0 and 1 are ever written, by the two Tab clicks below, so the selected
                // index always refers to an existing tab.
                TabRow(selectedTabIndex = selectedQrTab, containerColor = surfaceWhite, contentColor = primaryEmerald) {
                    listOf("Kodum", "Tara").forEachIndexed { index, title ->
                        Tab(
                            selected = selectedQrTab == index,
                            onClick = { selectedQrTab = index },
                            text = { Text(title, fontWeight = FontWeight.SemiBold) }
                        )
                    }
                }
                // The frame is 220dp on both tabs, so switching tabs does not change the sheet's
                // height; the 180dp QR code leaves 20dp on each side.
                Box(
                    modifier = Modifier
                        .size(220.dp)
                        .background(surfaceContainerLow, RoundedCornerShape(20.dp))
                        .border(1.dp, surfaceContainerHigh, RoundedCornerShape(20.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    if (selectedQrTab == 0) {
                        // The QR encodes INVITE_LINK, the same link the invite messages share.
                        QrCodeImage(text = INVITE_LINK, contentDescription = "QR Kodum", modifier = Modifier.size(180.dp))
                    } else {
                        // The scan tab draws a static icon; no camera is opened here.
                        Icon(Icons.Filled.QrCodeScanner, contentDescription = "QR Tara", tint = primaryEmerald, modifier = Modifier.size(96.dp))
                    }
                }
                // The hint follows the same tab index as the frame content, so text and picture
                // switch together.
                Text(
                    text = if (selectedQrTab == 0) "Arkadaşın bu kodu okutarak seni ekleyebilir." else "Arkadaşının QR kodunu çerçevenin içine hizala.",
                    color = textSecondary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}

// The link the invite messages share and the "Kodum" QR code carries
private const val INVITE_LINK = "https://payapp.example/invite/user0001"

// The row's balance wording; isCreditor means the friend is the creditor, so you owe them
private fun friendBalanceLabel(friend: FriendProfile): String = when {
    // isBalanced is tested first, so the three labels never overlap even if both flags are true;
    // the order matches the amount text and colour on the rows.
    friend.isBalanced -> "Hesap kapalı"
    friend.isCreditor -> "Borçlusun"
    else -> "Sana borçlu"
}
