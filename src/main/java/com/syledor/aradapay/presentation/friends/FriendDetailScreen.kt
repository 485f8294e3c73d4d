/*
 * Derives everything money-related from one remembered list of expenses: netBalance is recomputed
 * from that list on each recomposition, and its sign picks the colors, texts and buttons and sets
 * the amount the settle sheet starts with. Every change to money goes through the same pattern: an
 * entry is replaced by a copy() with a larger alreadyPaidAmount and a longer log list, and the
 * next pass shows the new balance. Three state holders decide which sheets are composed:
 * showSettleUpModal, selectedExpenseForDetail and activeReceiptForModal. Six separate actions
 * store a receipt in activeReceiptForModal, which is handed to the receipt sheet at the end and
 * cleared when that sheet is dismissed.
 */
package com.syledor.aradapay.presentation.friends

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Fastfood
import androidx.compose.material.icons.filled.LocalGasStation
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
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
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.components.FinancialHeroAmountCard
import com.syledor.aradapay.presentation.components.SlideToConfirmButton
import com.syledor.aradapay.presentation.components.bounceClick
import com.syledor.aradapay.presentation.receipt.AradaPayReceipt
import com.syledor.aradapay.presentation.receipt.AradaPayReceiptModalSheet
import com.syledor.aradapay.presentation.receipt.ReceiptType
import com.syledor.aradapay.presentation.theme.accentRose
import com.syledor.aradapay.presentation.theme.accentRoseContainer
import com.syledor.aradapay.presentation.theme.lightBackground
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.surfaceContainerHigh
import com.syledor.aradapay.presentation.theme.surfaceContainerLow
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.math.abs

/**
 * Shows the running balance with one friend, the list of shared expenses, and three bottom sheets:
 * settle-up, expense detail and receipt. All data here is local state, but for a friend added on
 * the Arkadaşlar tab, read from the shared FriendsViewModel. Nothing is written back to outside
 * this composable except through the callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FriendDetailScreen(
    friendId: String = "1",
    onBackClick: () -> Unit = {},
    onAddExpenseWithFriend: (String) -> Unit = {},
    @Suppress("UNUSED_PARAMETER") onSettleUpWithFriend: (String) -> Unit = {},
    friendsViewModel: FriendsViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
) {
    // The context is read once per composition and captured by the click lambdas below for the
    // clipboard, every Toast and the reminder action.
    val context = LocalContext.current

    // Seed profiles keyed by the string id passed in as friendId. The map is not wrapped in
    // remember, so it is rebuilt on every recomposition. Only lookups by key are made, so its
    // entry order has no effect.
    val profileMap = mapOf(
        "1" to FriendProfileData("Ahmet Yılmaz", "Ahmet#7821", "AY", "TR64 0006 2000 0000 1122 3344 55", 350.0, true, false),
        "2" to FriendProfileData("Zeynep Kaya", "Zeynep#3412", "ZK", "TR64 0006 2000 0000 2233 4455 66", 180.0, true, false),
        "3" to FriendProfileData("Mert Demir", "Mert#9015", "MD", "TR64 0006 2000 0000 3344 5566 77", 120.0, false, false),
        "4" to FriendProfileData("Elif Şahin", "Elif#4420", "EŞ", "TR64 0006 2000 0000 4455 6677 88", 450.0, true, false),
        "5" to FriendProfileData("Burak Öztürk", "Burak#6108", "BÖ", "TR64 0006 2000 0000 5566 7788 99", 230.0, false, false),
        "6" to FriendProfileData("Selin Aydın", "Selin#2839", "SA", "TR64 0006 2000 0000 6677 8899 00", 95.0, true, false),
        "7" to FriendProfileData("Caner Erkin", "Caner#1903", "CE", "TR64 0006 2000 0000 7788 9900 11", 100.0, false, false),
        "8" to FriendProfileData("Deniz Çelik", "Deniz#5522", "DÇ", "TR64 0006 2000 0000 8899 0011 22", 0.0, false, true)
    )

    // A friend added on the Arkadaşlar tab (by tag or contact sync) is shown settled, with an
    // unknown IBAN. An id that neither knows silently shows profile "1"; the !! holds only while
    // key "1" exists in the map above.
    val friend = profileMap[friendId]
        ?: friendsViewModel.allFriends.firstOrNull { it.user.id == friendId }
            ?.let { FriendProfileData(it.user.name, it.user.tag, it.avatarEmoji, "-", 0.0, false, true) }
        ?: profileMap["1"]!!

    // Receipt handed to the receipt sheet, or null. Six actions set it: the QR shortcut on the
    // balance card, both settle options, both QR request controls in the detail sheet and the FAST
    // slider. Only the receipt sheet's dismissal sets it back to null, so a new action can
    // overwrite a receipt that is still showing.
    var activeReceiptForModal by remember { mutableStateOf<AradaPayReceipt?>(null) }
    // True while the settle sheet is composed. The Fitleş button sets it. Dismissal, the
    // zero-or-positive branch and both completed settle paths clear it.
    var showSettleUpModal by remember { mutableStateOf(false) }

    // This list is the only source of the balance figures on screen. Because remember has no key,
    // the list is seeded once, using payer names and creditor-dependent paid amounts from the
    // friend resolved on the first composition. A later change of friendId does not reseed it. The
    // snapshot list notices when an element is replaced through indexing, but not when an
    // element's own contents change. For that reason every update below swaps in a copy().
    val itemizedExpenses = remember {
        // Each seeded entry owns its own paymentLogs list. The update paths copy that list with
        // toMutableList() before appending, so the list held by the previous instance is never
        // changed in place.
        mutableStateListOf(
            ItemizedExpense(
                id = "1",
                title = "3'lü Akşam Yemeği & Tatlı",
                date = "Bugün, 14:30",
                totalAmount = 600.0,
                payerInfo = "Sen ödedin",
                yourInitialShare = 200.0,
                alreadyPaidAmount = 100.0,
                isIncoming = true,
                paymentLogs = mutableListOf(PartialPaymentLog("p1", friend.fullName, 100.0, "Otomatik Mahsuplaşma", "Bugün, 15:00")),
                icon = Icons.Filled.Fastfood
            ),
            ItemizedExpense(
                id = "2",
                title = "Migros Ortak Mutfak",
                date = "Dün, 19:40",
                totalAmount = 450.0,
                payerInfo = "Sen ödedin",
                yourInitialShare = 225.0,
                alreadyPaidAmount = 225.0,
                isIncoming = true,
                paymentLogs = mutableListOf(),
                icon = Icons.Filled.ShoppingCart
            ),
            ItemizedExpense(
                id = "3",
                title = "Taksi & Ulaşım",
                date = "18 Ağu, 11:15",
                totalAmount = 300.0,
                payerInfo = "${friend.fullName} ödedi",
                yourInitialShare = 150.0,
                alreadyPaidAmount = if (friend.isCreditor) 50.0 else 100.0,
                isIncoming = false,
                paymentLogs = mutableListOf(PartialPaymentLog("p2", "Sen", 50.0, "FAST Transferi", "19 Ağu, 10:15")),
                icon = Icons.Filled.LocalGasStation
            ),
            ItemizedExpense(
                id = "4",
                title = "Kadıköy Kahve & Tatlı",
                date = "16 Ağu, 18:20",
                totalAmount = 260.0,
                payerInfo = "${friend.fullName} ödedi",
                yourInitialShare = 130.0,
                alreadyPaidAmount = if (friend.isCreditor) 0.0 else 130.0,
                isIncoming = false,
                paymentLogs = mutableListOf(),
                icon = Icons.Filled.Fastfood
            )
        )
    }

    // Expense whose detail sheet is open, or null. It holds the instance that was tapped, not a
    // live lookup by id. A replacement of that entry in the list is therefore not seen here until
    // the row is tapped again.
    var selectedExpenseForDetail by remember { mutableStateOf<ItemizedExpense?>(null) }

    // Positive: the friend owes you; negative: you owe the friend
    val currentTotalReceivable = itemizedExpenses.filter { it.isIncoming }.sumOf { it.remainingShare }
    // Direction comes only from isIncoming: entries you paid feed the receivable sum and entries
    // the friend paid feed the payable sum. Both sums read remainingShare, so partial payments
    // shrink them directly.
    val currentTotalPayable = itemizedExpenses.filter { !it.isIncoming }.sumOf { it.remainingShare }
    // With the seed data, receivable = 100 (expense 1) + 0 (expense 2). For a non-creditor friend
    // payable = 50 (expense 3) + 0 (expense 4), so net = 50.0 and the friend owes you; for a
    // creditor friend payable = 100 (expense 3) + 130 (expense 4), so net = -130.0 and you owe.
    val netBalance = currentTotalReceivable - currentTotalPayable

    // The status bar inset is applied before the 12 dp padding, so that padding sits below the
    // status bar and not behind it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // SpaceBetween centers the name only because the two side buttons have the same 42 dp
        // size. Changing one of their sizes shifts the name off center.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back only forwards onBackClick. No expense or balance state is handed back to the
            // caller here.
            FilledTonalIconButton(
                onClick = onBackClick,
                modifier = Modifier.size(42.dp),
                colors = IconButtonDefaults.filledTonalIconButtonColors(
                    containerColor = Color.White
                )
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Geri Dön", tint = textPrimary, modifier = Modifier.size(18.dp))
            }

            Text(
                text = friend.fullName,
                color = textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )

            // Copies friend.iban exactly as stored, as plain text under the clip label "IBAN",
            // then confirms with a short Toast. No formatting or validation is applied to the
            // value first.
            FilledTonalIconButton(
                onClick = {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("IBAN", friend.iban)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(context, "IBAN Kopyalandı", Toast.LENGTH_SHORT).show()
                },
                modifier = Modifier.size(42.dp),
                colors = IconButtonDefaults.filledTonalIconButtonColors(
                    containerColor = Color.White
                )
            ) {
                Icon(Icons.Filled.ContentCopy, contentDescription = "IBAN Kopyala", tint = primaryEmerald, modifier = Modifier.size(16.dp))
            }
        }

        Spacer(modifier = Modifier.height(10.dp))

        // The avatar ring, direction text, amount and action row all read netBalance, so they
        // change together whenever an entry in the list is replaced.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            color = Color.White
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The ring is emerald for zero or positive balances and rose only when you owe.
                // For example, -130.0 gives rose and 0.0 gives emerald.
                Surface(
                    modifier = Modifier.size(72.dp),
                    shape = CircleShape,
                    color = Color.White,
                    border = BorderStroke(
                        2.5.dp,
                        if (netBalance >= 0) primaryEmerald else accentRose
                    )
                ) {
                    Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                        Text(friend.avatarEmoji, color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 26.sp)
                    }
                }

                Spacer(modifier = Modifier.height(10.dp))
                // The friend's tag, as the friends list shows it
                Text(friend.tag, color = textSecondary, style = MaterialTheme.typography.bodySmall)
                Spacer(modifier = Modifier.height(4.dp))

                // Strict comparisons make three cases. A balance of 50.0 reads as the friend owing
                // you, -130.0 as you owing the friend, and exactly 0.0 as no debt either way.
                Text(
                    text = when {
                        netBalance > 0 -> "${friend.fullName} sana borçlu"
                        netBalance < 0 -> "${friend.fullName} kişisine borcun var"
                        else -> "Borç/alacak bulunmuyor"
                    },
                    color = textSecondary,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(4.dp))
                // Sign and magnitude are formatted separately, and abs() keeps the minus from
                // appearing twice. Locale.US forces a dot as the decimal mark on any device
                // locale. For example, -130.0 gives "- 130.00 ₺". Because the prefix test is >= 0,
                // a zero balance gives "+ 0.00 ₺", while the color below treats zero as neutral.
                Text(
                    text = "${if (netBalance >= 0) "+" else "-"} ${String.format(Locale.US, "%.2f", abs(netBalance))} ₺",
                    color = when {
                        netBalance > 0 -> primaryEmerald
                        netBalance < 0 -> accentRose
                        else -> textPrimary
                    },
                    fontSize = 30.sp,
                    fontWeight = FontWeight.ExtraBold
                )

                Spacer(modifier = Modifier.height(16.dp))

                // Both text buttons take weight 1f and the QR button has a fixed 44 dp. When the
                // QR button appears, the two text buttons split whatever width is left.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The button opens the settle sheet whatever the sign of the balance; the
                    // sheet decides what each option does. Only the color tracks direction,
                    // turning rose when you owe.
                    Button(
                        onClick = { showSettleUpModal = true },
                        modifier = Modifier.weight(1f).height(44.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (netBalance < 0) accentRose else primaryEmerald
                        )
                    ) {
                        Icon(Icons.Filled.Payments, contentDescription = null, modifier = Modifier.size(16.dp))
                        Spacer(modifier = Modifier.width(6.dp))
                        Text("Fitleş", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
                    }

                    // The callback is passed friend.fullName rather than friendId, so two friends
                    // with the same display name cannot be told apart from this argument.
                    FilledTonalButton(
                        onClick = { onAddExpenseWithFriend(friend.fullName) },
                        modifier = Modifier.weight(1f).height(44.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.filledTonalButtonColors(
                            containerColor = surfaceContainerLow,
                            contentColor = textPrimary
                        ),
                        // Narrow padding keeps "Yeni Harcama" on one line beside the QR button
                        contentPadding = PaddingValues(horizontal = 8.dp)
                    ) {
                        Icon(Icons.Filled.Add, contentDescription = null, modifier = Modifier.size(16.dp))
                        Spacer(modifier = Modifier.width(6.dp))
                        Text("Yeni Harcama", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium, maxLines = 1)
                    }

                    // The QR request shortcut exists only while the friend owes you. It shows an
                    // Info QR receipt and a Toast for the net amount, e.g. "50.00".
                    if (netBalance > 0) {
                        // The receipt's amount is netBalance. Its hash is "QR-REQ-" plus the first
                        // eight characters of a random UUID, upper-cased. Those eight characters
                        // are the UUID's first hex group, so the suffix never contains a hyphen.
                        // The only state change here is activeReceiptForModal; the expense list is
                        // not touched.
                        FilledTonalIconButton(
                            onClick = {
                                activeReceiptForModal = AradaPayReceipt(
                                    type = ReceiptType.Info,
                                    amount = netBalance,
                                    payerInitial = "S",
                                    targetName = friend.fullName,
                                    categoryDescription = "Ödeme Talebi QR Kodu\n${friend.fullName} kişisinden.\nİBAN: ${friend.iban}",
                                    date = SimpleDateFormat("d MMM, HH:mm", Locale("tr", "TR")).format(Date()),
                                    qrHash = "QR-REQ-${UUID.randomUUID().toString().take(8).uppercase()}",
                                    isQr = true
                                )
                                Toast.makeText(
                                    context,
                                    "${friend.fullName} için ${String.format(Locale.US, "%.2f", netBalance)} ₺ ödeme talebi oluşturuldu.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            },
                            modifier = Modifier.size(44.dp),
                            shape = RoundedCornerShape(12.dp),
                            colors = IconButtonDefaults.filledTonalIconButtonColors(containerColor = primaryEmeraldContainer)
                        ) {
                            Icon(Icons.Filled.QrCode, contentDescription = "QR Bakiye Talebi", tint = primaryEmerald, modifier = Modifier.size(18.dp))
                        }
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Harcama & İşlem Geçmişi",
                color = textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall
            )
            // The count is the list size, with settled entries included. Payments only replace
            // entries and never remove them, so the seeded list always shows 4 here.
            Text(
                text = "${itemizedExpenses.size} Harcama",
                color = textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        // fillMaxSize inside the column takes only the height left after the card and headers. As
        // a result, just the expense list scrolls and the card stays fixed.
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Items are keyed by expense id, so an entry replaced by copy() keeps its item
            // identity. Ids must be unique, because LazyColumn rejects duplicate keys. The last
            // index gets no bottom padding, so the list ends flush. A tap stores the row's current
            // instance for the detail sheet.
            itemsIndexed(itemizedExpenses, key = { _, expense -> expense.id }) { index, expense ->
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = if (index < itemizedExpenses.size - 1) 8.dp else 0.dp)
                        .clickable { selectedExpenseForDetail = expense },
                    shape = RoundedCornerShape(12.dp),
                    color = Color.White,
                    border = BorderStroke(1.dp, surfaceContainerHigh)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The circle and icon colors follow direction only: emerald for entries
                        // you paid and rose for entries the friend paid. Settlement does not
                        // change them.
                        Surface(
                            modifier = Modifier.size(34.dp),
                            shape = CircleShape,
                            color = if (expense.isIncoming) primaryEmeraldContainer else accentRoseContainer
                        ) {
                            Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                                Icon(
                                    expense.icon,
                                    contentDescription = null,
                                    tint = if (expense.isIncoming) primaryEmerald else accentRose,
                                    modifier = Modifier.size(16.dp)
                                )
                            }
                        }

                        Spacer(modifier = Modifier.width(10.dp))

                        Column(modifier = Modifier.weight(1f)) {
                            // Titles are cut to one line so every row keeps the same height,
                            // whatever the title length.
                            Text(expense.title, color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodySmall, maxLines = 1)
                            Spacer(modifier = Modifier.height(2.dp))
                            Text(expense.date, color = textSecondary, style = MaterialTheme.typography.labelSmall)
                        }

                        // Settlement is checked before direction, so a settled entry turns grey
                        // whichever way it ran.
                        val amountColor = when {
                            expense.isFullySettled -> textSecondary
                            expense.isIncoming -> primaryEmerald
                            else -> accentRose
                        }
                        // The prefix is "+" for an open entry you are owed, "-" for an open entry
                        // you owe, and empty once the entry is settled; a settled amount is also
                        // struck through. For example, an open entry the friend paid with 50 left
                        // reads "-50.00 ₺".
                        Text(
                            text = "${if (expense.isIncoming && !expense.isFullySettled) "+" else if (!expense.isFullySettled) "-" else ""}${String.format(Locale.US, "%.2f", expense.remainingShare)} ₺",
                            color = amountColor,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodySmall,
                            textDecoration = if (expense.isFullySettled) TextDecoration.LineThrough else null
                        )
                    }
                }
            }
        }
    }

    // The sheet's content and its remembered input exist only while this flag is true. Closing the
    // sheet drops the input, so each opening starts again from the current absolute balance, for
    // example "130.00" when netBalance is -130.0.
    if (showSettleUpModal) {
        // The remember call has no key, so while the sheet stays open, edits survive
        // recompositions and are not reset by a changing netBalance.
        var settleAmountInput by remember { mutableStateOf(String.format(Locale.US, "%.2f", abs(netBalance))) }

        // Dismissing the sheet only clears the flag. Whatever was typed is discarded and the
        // expense list is unchanged.
        ModalBottomSheet(
            onDismissRequest = { showSettleUpModal = false },
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            containerColor = Color.White,
            dragHandle = {
                Box(
                    modifier = Modifier
                        .padding(vertical = 10.dp)
                        .size(width = 40.dp, height = 4.dp)
                        .background(surfaceContainerHigh, RoundedCornerShape(2.dp))
                )
            }
        ) {
            // The content scrolls so both payment options stay reachable on short screens.
            // navigationBarsPadding keeps the last option above the navigation bar.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .navigationBarsPadding()
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text("Fitleş & Hesap Kapat", color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                        Spacer(modifier = Modifier.height(2.dp))
                        // Only a balance below zero flips the direction, so a zero balance still
                        // reads as the friend paying you.
                        Text(
                            text = if (netBalance < 0) "Sen ➔ ${friend.fullName}" else "${friend.fullName} ➔ Sen",
                            color = textSecondary,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    Surface(
                        modifier = Modifier.size(48.dp),
                        shape = CircleShape,
                        color = if (netBalance < 0) accentRoseContainer else primaryEmeraldContainer
                    ) {
                        Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                            Icon(
                                if (netBalance < 0) Icons.AutoMirrored.Filled.ArrowForward else Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null,
                                tint = if (netBalance < 0) accentRose else primaryEmerald,
                                modifier = Modifier.size(20.dp)
                            )
                        }
                    }
                }

                // Text that does not parse, such as an empty field or a comma decimal like "12,5",
                // becomes 0.0. Both payment options then reject it with the same Toast, and they
                // reject negative values the same way.
                val parsedSettleAmount = settleAmountInput.toDoubleOrNull() ?: 0.0

                // The card edits the raw string. parsedSettleAmount is derived from that string on
                // each recomposition, so no separate numeric state can drift away from the text
                // shown.
                FinancialHeroAmountCard(
                    label = "Fitleşme Tutarı (Net Bakiye: ${String.format(Locale.US, "%.2f", abs(netBalance))} ₺)",
                    amountValue = settleAmountInput,
                    onAmountChange = { settleAmountInput = it }
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Both labels do the same thing: they put the absolute net balance back
                        // into the field. The label reflects only the direction, and a zero
                        // balance gets the second label.
                        val btnLabel = if (netBalance > 0) "Tümünü Al" else "Borcu Kapat"
                        Surface(shape = CircleShape, color = surfaceContainerLow) {
                            Text(
                                text = btnLabel,
                                color = textSecondary,
                                fontSize = 10.sp,
                                modifier = Modifier
                                    .clip(CircleShape)
                                    .clickable { settleAmountInput = String.format(Locale.US, "%.2f", abs(netBalance)) }
                                    .padding(horizontal = 8.dp, vertical = 4.dp)
                            )
                        }
                    }
                }

                Text("Ödeme Yöntemi Seçin", color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)

                // This option has three outcomes, checked in order. An invalid amount shows a
                // Toast and keeps the sheet open. A zero or positive balance shows a long Toast
                // and closes the sheet without touching the list or creating a receipt. Only a
                // negative balance goes on to record payments.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .bounceClick {
                            if (parsedSettleAmount <= 0) {
                                Toast.makeText(context, "Geçerli bir ödeme tutarı girin", Toast.LENGTH_SHORT).show()
                                return@bounceClick
                            }
                            if (netBalance >= 0) {
                                Toast.makeText(context, "Ödeme başarıyla oluşturuldu. Alacaklı olduğunuz için bakiyeniz otomatik güncellenecektir.", Toast.LENGTH_LONG).show()
                                showSettleUpModal = false
                                return@bounceClick
                            }

                            // Spreads the typed amount over open entries the friend paid, in list
                            // order, each taking at most its remainingShare. Take the creditor
                            // payables from the net-balance comment: 100 on entry 3 and 130 on
                            // entry 4. Typing 130 covers 100, then 30, leaving 0. Typing 300
                            // covers 100 and 130, leaving 70 uncovered. Entries you paid are
                            // skipped, so only the payable side shrinks.
                            var remainingAmount = parsedSettleAmount
                            // Inside the loop, entries are only replaced by index, never added or
                            // removed, so the index range taken at the start stays valid
                            // throughout.
                            for (index in itemizedExpenses.indices) {
                                val exp = itemizedExpenses[index]
                                // The remainingAmount > 0 test skips all later entries once the
                                // amount is used up, so no zero-amount log is appended.
                                if (!exp.isFullySettled && !exp.isIncoming && remainingAmount > 0) {
                                    val covered = minOf(exp.remainingShare, remainingAmount)
                                    remainingAmount -= covered
                                    val newLog = PartialPaymentLog(
                                        id = UUID.randomUUID().toString(),
                                        payerName = "Sen",
                                        amount = covered,
                                        method = "FAST Transferi",
                                        date = SimpleDateFormat("d MMM, HH:mm", Locale("tr", "TR")).format(Date())
                                    )
                                    // A fresh log list is built, and the entry is replaced through
                                    // copy(), which is the change the snapshot list observes. The
                                    // old instance and its log list stay as they were, including
                                    // any instance a detail sheet still holds.
                                    val updatedLogs = exp.paymentLogs.toMutableList().apply { add(newLog) }
                                    itemizedExpenses[index] = exp.copy(
                                        alreadyPaidAmount = exp.alreadyPaidAmount + covered,
                                        paymentLogs = updatedLogs
                                    )
                                }
                            }

                            // The closed amount is what the loop above covered (the typed amount
                            // less any excess). This branch is reached only when net < 0, so the
                            // debt-direction text always matches.
                            val partialMsg = "Toplu Fitleşme Raporu - Kapatılan Net Tutar: ${String.format(Locale.US, "%.2f", parsedSettleAmount - remainingAmount)} ₺\nBorç yönü: Sen ${friend.fullName} kişisine borçlusun"
                            // The formatter uses a Turkish locale and a pattern without a year,
                            // the same style as the seeded dates, so new logs and receipts read
                            // consistently with them.
                            val nowDate = SimpleDateFormat("d MMM, HH:mm", Locale("tr", "TR")).format(Date())
                            // Settlement hashes start with "QR-" and have no "REQ-" part, which
                            // keeps them apart from payment-request hashes.
                            val qrHash = "QR-${UUID.randomUUID().toString().take(8).uppercase()}"
                            // The amount is parsedSettleAmount - remainingAmount, the total
                            // actually applied. That is 130 in the first example above and 230 in
                            // the second.
                            activeReceiptForModal = AradaPayReceipt(
                                type = ReceiptType.Complete,
                                amount = parsedSettleAmount - remainingAmount,
                                payerInitial = "S",
                                targetName = friend.fullName,
                                categoryDescription = "Hesap Fitleme (Toplu Ödeme)\n$partialMsg",
                                date = nowDate,
                                qrHash = qrHash
                            )
                            // The receipt is stored before the sheet closes, both in this one
                            // click. The next recomposition therefore drops the settle sheet and
                            // passes the new receipt on together.
                            showSettleUpModal = false
                        },
                    shape = RoundedCornerShape(16.dp),
                    color = lightBackground,
                    border = BorderStroke(1.dp, surfaceContainerHigh)
                ) {
                    Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.AutoMirrored.Filled.Send, null, tint = primaryEmerald, modifier = Modifier.size(24.dp))
                        Spacer(Modifier.width(12.dp))
                        Column {
                            Text("Sistem Fitleme Alındısı Oluştur", fontWeight = FontWeight.Bold, color = textPrimary)
                            Spacer(Modifier.height(3.dp))
                            Text("Sistem üzerinden Fitleşme Alındısı oluşturur.", color = textSecondary, fontSize = 11.sp, lineHeight = 15.sp)
                        }
                    }
                }

                // This option is composed only while you owe, so unlike the system option it needs
                // no sign branch. netBalance here is the value from the recomposition that built
                // the row.
                if (netBalance < 0) {
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        color = Color.White,
                        border = BorderStroke(1.dp, surfaceContainerHigh)
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // Validation and allocation match the system option; only the
                                    // log's method text and the receipt description differ. A
                                    // change to how payments are spread across entries has to be
                                    // made in both loops.
                                    if (parsedSettleAmount <= 0) {
                                        Toast.makeText(context, "Geçerli bir ödeme tutarı girin", Toast.LENGTH_SHORT).show()
                                        return@clickable
                                    }

                                    var remainingAmount = parsedSettleAmount
                                    for (index in itemizedExpenses.indices) {
                                        val exp = itemizedExpenses[index]
                                        if (!exp.isFullySettled && !exp.isIncoming && remainingAmount > 0) {
                                            val covered = minOf(exp.remainingShare, remainingAmount)
                                            remainingAmount -= covered
                                            val newLog = PartialPaymentLog(
                                                id = UUID.randomUUID().toString(),
                                                payerName = "Sen",
                                                amount = covered,
                                                method = "Nakit / Dışarıdan",
                                                date = SimpleDateFormat("d MMM, HH:mm", Locale("tr", "TR")).format(Date())
                                            )
                                            val updatedLogs = exp.paymentLogs.toMutableList().apply { add(newLog) }
                                            itemizedExpenses[index] = exp.copy(
                                                alreadyPaidAmount = exp.alreadyPaidAmount + covered,
                                                paymentLogs = updatedLogs
                                            )
                                        }
                                    }

                                    val nowDate = SimpleDateFormat("d MMM, HH:mm", Locale("tr", "TR")).format(Date())
                                    val qrHash = "QR-${UUID.randomUUID().toString().take(8).uppercase()}"
                                    // The amount is again the covered total, so typing more than
                                    // the open payables records only what those entries absorb.
                                    activeReceiptForModal = AradaPayReceipt(
                                        type = ReceiptType.Complete,
                                        amount = parsedSettleAmount - remainingAmount,
                                        payerInitial = "S",
                                        targetName = friend.fullName,
                                        categoryDescription = "Nakit veya Dışarıdan Ödeme Kaydı",
                                        date = nowDate,
                                        qrHash = qrHash
                                    )
                                    showSettleUpModal = false
                                }
                                .padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(Icons.Filled.Payments, null, tint = primaryEmerald, modifier = Modifier.size(24.dp))
                            Spacer(Modifier.width(12.dp))
                            Column {
                                Text("Nakit veya Dışarıdan Ödendi (Kaydet)", fontWeight = FontWeight.Bold, color = textPrimary)
                                Spacer(Modifier.height(3.dp))
                                Text("Dışarıdan ödediysen kaydı sisteme işler.", color = textSecondary, fontSize = 11.sp, lineHeight = 15.sp)
                            }
                        }
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }

    // Copying the delegated state into a local val lets Kotlin smart-cast it to non-null, which it
    // cannot do on a delegated property. The sheet then renders this one instance for the whole
    // pass.
    val expense = selectedExpenseForDetail
    if (expense != null) {
        // Dismissal clears only the selection. A receipt stored from inside this sheet is separate
        // state and stays set.
        ModalBottomSheet(
            onDismissRequest = { selectedExpenseForDetail = null },
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            containerColor = Color.White,
            dragHandle = {
                Box(
                    modifier = Modifier
                        .padding(vertical = 10.dp)
                        .size(width = 40.dp, height = 4.dp)
                        .background(surfaceContainerHigh, RoundedCornerShape(2.dp))
                )
            }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .navigationBarsPadding()
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(expense.title, color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                        Spacer(modifier = Modifier.height(2.dp))
                        // The header shows the entry's full bill, while the table below shows only
                        // your share of it. For example, the first seed entry shows a total of 600
                        // against a share of 200.
                        Text("${expense.date} • Toplam ${String.format(Locale.US, "%.2f", expense.totalAmount)} ₺", color = textSecondary, style = MaterialTheme.typography.bodySmall)
                    }

                    // A payment request is for an open expense the friend owes you, as with the QR
                    // row further down. Unlike that row, this button leaves selectedExpenseForDetail
                    // set. The detail sheet therefore stays open while the receipt is shown.
                    if (expense.isIncoming && !expense.isFullySettled) {
                        // The receipt carries this entry's remainingShare, not the net balance,
                        // and links back through linkedExpenseId and linkedExpenseTitle. Unlike
                        // the card's QR shortcut, it shows no Toast.
                        FilledTonalButton(
                            onClick = {
                                val nowDate = SimpleDateFormat("d MMM, HH:mm", Locale("tr", "TR")).format(Date())
                                val requestQrHash = "QR-REQ-${UUID.randomUUID().toString().take(8).uppercase()}"
                                activeReceiptForModal = AradaPayReceipt(
                                    type = ReceiptType.Info,
                                    amount = expense.remainingShare,
                                    payerInitial = "S",
                                    targetName = friend.fullName,
                                    categoryDescription = "Ödeme Talebi QR Kodu\n${friend.fullName} kişisinden.\nİBAN: ${friend.iban}",
                                    date = nowDate,
                                    qrHash = requestQrHash,
                                    isQr = true,
                                    linkedExpenseId = expense.id,
                                    linkedExpenseTitle = expense.title
                                )
                            },
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.filledTonalButtonColors(containerColor = surfaceContainerLow),
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                        ) {
                            Icon(Icons.Filled.QrCode, null, tint = primaryEmerald, modifier = Modifier.size(14.dp))
                            Spacer(Modifier.width(4.dp))
                            Text("QR İle Al", color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 11.sp)
                        }
                    }
                }

                // Every figure here comes from the instance held in selectedExpenseForDetail, so
                // the table shows the values from the moment the row was tapped.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = lightBackground
                ) {
                    Column {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text("Harcama Ödeyeni", color = textSecondary, style = MaterialTheme.typography.bodySmall)
                            // The payer follows direction alone. Entries with isIncoming are the
                            // ones you paid and show "Sen"; all other entries show the friend's
                            // name.
                            Text(if (expense.isIncoming) "Sen" else friend.fullName, color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodySmall)
                        }
                        HorizontalDivider(color = surfaceContainerHigh)
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text("Toplam Borç Payı", color = textSecondary, style = MaterialTheme.typography.bodySmall)
                            // yourInitialShare is never changed by any payment path, since every
                            // copy() sets only alreadyPaidAmount and paymentLogs. This row
                            // therefore stays fixed while the ones below move.
                            Text("${String.format(Locale.US, "%.2f", expense.yourInitialShare)} ₺", color = textPrimary, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodySmall)
                        }
                        HorizontalDivider(color = surfaceContainerHigh)
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text("Ödenen Tutar", color = primaryEmerald, style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.Bold)
                            // The paid figure is derived as yourInitialShare - remainingShare, not
                            // read from alreadyPaidAmount. For example, a 150 share with 50 left
                            // shows "- 100.00 ₺".
                            Text("- ${String.format(Locale.US, "%.2f", expense.yourInitialShare - expense.remainingShare)} ₺", color = primaryEmerald, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodySmall)
                        }
                        HorizontalDivider(color = primaryEmerald.copy(alpha = 0.8f), modifier = Modifier.padding(horizontal = 4.dp))
                        // Once the entry is settled, both the background and the text turn
                        // emerald. While anything is left, they use rose on a translucent
                        // container.
                        Row(
                            modifier = Modifier.fillMaxWidth().background(if (expense.isFullySettled) primaryEmeraldContainer else accentRoseContainer.copy(alpha = 0.45f)).padding(horizontal = 14.dp, vertical = 12.dp),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text("Kalan Borç", color = if (expense.isFullySettled) primaryEmerald else accentRose, fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.bodyMedium)
                            Text("${String.format(Locale.US, "%.2f", expense.remainingShare)} ₺", color = if (expense.isFullySettled) primaryEmerald else accentRose, fontWeight = FontWeight.ExtraBold, fontSize = 15.sp)
                        }
                    }
                }

                // The whole history block is left out for an entry with no logs, such as a seeded
                // entry created with an empty list.
                if (expense.paymentLogs.isNotEmpty()) {
                    Text("Ödeme & Mahsuplaşma Geçmişi", color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 13.sp)

                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        color = lightBackground
                    ) {
                        Column {
                            // Logs appear in insertion order, because every update path appends to
                            // the end. A divider goes between rows but not after the last one.
                            expense.paymentLogs.forEachIndexed { logIndex, log ->
                                Row(
                                    modifier = Modifier.fillMaxWidth().padding(12.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Icon(Icons.Filled.CheckCircle, null, tint = primaryEmerald, modifier = Modifier.size(16.dp))
                                    Spacer(Modifier.width(8.dp))
                                    Column(modifier = Modifier.weight(1f)) {
                                        Text(log.payerName, color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 11.sp)
                                        Text("${log.method} • ${log.date}", color = textSecondary, fontSize = 9.sp)
                                    }
                                    Text("- ${String.format(Locale.US, "%.2f", log.amount)} ₺", color = primaryEmerald, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                                }
                                if (logIndex < expense.paymentLogs.size - 1) {
                                    HorizontalDivider(color = surfaceContainerHigh)
                                }
                            }
                        }
                    }
                }

                // There are three branches. A settled entry shows only the closed notice. An open
                // entry you are owed gets a reminder slider and a QR request. An open entry you
                // owe gets a FAST slider that settles it.
                if (expense.isFullySettled) {
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        color = primaryEmeraldContainer
                    ) {
                        Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Filled.Check, null, tint = primaryEmerald, modifier = Modifier.size(16.dp))
                            Spacer(Modifier.width(8.dp))
                            Text("Bu harcamadaki borç tamamen mahsup edilmiş ve kapatılmıştır.", color = primaryEmerald, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                } else if (expense.isIncoming) {
                    // Confirming posts a notification and a Toast; no state changes.
                    SlideToConfirmButton(
                        text = "Ödeme Hatırlatması Gönder 🔔",
                        completedText = "Hatırlatma İletildi ✓",
                        color = primaryEmerald,
                        contentColor = textPrimary,
                        onConfirm = FriendReminderAction(context, friend, expense)
                    )

                    // The receipt is stored first and the selection cleared second, both in this
                    // one click, so the detail sheet closes and the QR receipt is passed on in the
                    // same recomposition. The short Toast confirms the request.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .bounceClick {
                                val nowDate = SimpleDateFormat("d MMM, HH:mm", Locale("tr", "TR")).format(Date())
                                val requestQrHash = "QR-REQ-${UUID.randomUUID().toString().take(8).uppercase()}"
                                activeReceiptForModal = AradaPayReceipt(
                                    type = ReceiptType.Info,
                                    amount = expense.remainingShare,
                                    payerInitial = "S",
                                    targetName = friend.fullName,
                                    categoryDescription = "Ödeme Talebi QR Kodu\n${friend.fullName} kişisinden.\nİBAN: ${friend.iban}",
                                    date = nowDate,
                                    qrHash = requestQrHash,
                                    isQr = true,
                                    linkedExpenseId = expense.id,
                                    linkedExpenseTitle = expense.title
                                )
                                selectedExpenseForDetail = null
                                Toast.makeText(context, "QR Oluşturuldu ✓", Toast.LENGTH_SHORT).show()
                            },
                        shape = RoundedCornerShape(12.dp),
                        color = surfaceContainerLow
                    ) {
                        Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Filled.QrCode, null, tint = primaryEmerald, modifier = Modifier.size(18.dp))
                            Spacer(Modifier.width(8.dp))
                            Column {
                                Text("Hesabı QR Kod ile Takas Edelim", color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 11.sp)
                                Text("Bu harcamayı fitlemek için bir QR ödeme talebi oluşturun.", color = textSecondary, fontSize = 9.sp, lineHeight = 12.sp)
                            }
                        }
                    }
                } else {
                    // Pays the whole remainder of this one entry, whatever the net balance across
                    // the other entries. The Toast and the receipt read remainingShare from the
                    // instance captured when the row was tapped.
                    SlideToConfirmButton(
                        text = "FAST ile Öde (${String.format(Locale.US, "%.2f", expense.remainingShare)} ₺) ➔",
                        completedText = "Borç Ödendi ✓",
                        color = textPrimary,
                        contentColor = primaryEmerald,
                        onConfirm = {
                            Toast.makeText(context, "${String.format(Locale.US, "%.2f", expense.remainingShare)} ₺ tutarındaki işleminiz tamamlandı. Hesabınız güncelleniyor.", Toast.LENGTH_LONG).show()
                            val nowDate = SimpleDateFormat("d MMM, HH:mm", Locale("tr", "TR")).format(Date())
                            val qrHash = "QR-${UUID.randomUUID().toString().take(8).uppercase()}"
                            // Records the payment on the expense, so its row and the net balance
                            // show it settled and its history lists the transfer
                            val index = itemizedExpenses.indexOfFirst { it.id == expense.id }
                            if (index >= 0) {
                                // The entry is re-read by id because a settle may have replaced it
                                // since the tap. The fresh fields come from exp, not from the
                                // captured expense. If no entry has that id, the list is left
                                // alone, but the receipt below is still produced.
                                val exp = itemizedExpenses[index]
                                // The log amount is the list entry's remainingShare before this
                                // update. An untouched entry with a 130 share therefore logs 130.
                                val fastLog = PartialPaymentLog(UUID.randomUUID().toString(), "Sen", exp.remainingShare, "FAST Transferi", nowDate)
                                // alreadyPaidAmount is set to the full share rather than
                                // increased, so the entry closes whatever partial payments came
                                // before.
                                itemizedExpenses[index] = exp.copy(
                                    alreadyPaidAmount = exp.yourInitialShare,
                                    paymentLogs = exp.paymentLogs.toMutableList().apply { add(fastLog) }
                                )
                            }
                            activeReceiptForModal = AradaPayReceipt(
                                type = ReceiptType.Complete,
                                amount = expense.remainingShare,
                                payerInitial = "S",
                                targetName = friend.fullName,
                                categoryDescription = "FAST Transferi\n${expense.title}",
                                date = nowDate,
                                qrHash = qrHash
                            )
                            selectedExpenseForDetail = null
                        }
                    )
                }

                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }

    // The receipt sheet is composed on every pass with the current receipt state. Its onDismiss is
    // the only place that state returns to null.
    AradaPayReceiptModalSheet(
        receipt = activeReceiptForModal,
        onDismiss = { activeReceiptForModal = null }
    )
}
