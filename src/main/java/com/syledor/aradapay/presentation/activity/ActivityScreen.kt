/*
 * Renders an activity feed with a title row, a row of filter chips and date-grouped cards for
 * incoming share approvals, outgoing requests, open debts, uncollected credits and suggested
 * cross-settlement loops. All cards come from one in-memory state list seeded inside the
 * composable. Approvals, rejections, cancellations, collections, payments and loop approvals edit
 * that list by item id, so chip counts, filtered rows and groups are rebuilt on the next
 * composition. A set of nullable state holders each names the item one dialog or bottom sheet is
 * open for: a tap sets one, and confirming or dismissing sets it back to null. Debt payments and
 * loop approvals also store a receipt, which is passed to the receipt sheet composed last, and
 * isLocked masks amounts in rows, the detail sheet and the reminder sheet.
 */
package com.syledor.aradapay.presentation.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Fastfood
import androidx.compose.material.icons.filled.LocalActivity
import androidx.compose.material.icons.filled.LocalGasStation
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.domain.model.Expense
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
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary
import java.util.Locale

/**
 * Everything the screen changes lives in plain remember blocks, so list edits, the chosen chip and
 * any open sheet are lost when the composable leaves the composition or the activity is recreated.
 * The opt-in is needed because ModalBottomSheet, used by the reminder, payment and detail sheets,
 * is an experimental Material 3 API. isLocked only changes how some amounts are printed and never
 * which actions are offered. onNavigateToHistory is the one callback wired here, to the header's
 * 'Geçmiş' button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ActivityScreen(
    expensesList: List<Expense> = emptyList(),
    isLocked: Boolean = false,
    onExpenseClick: (String) -> Unit = {},
    onNavigateToHistory: () -> Unit = {},
    onNavigateToSettleUp: () -> Unit = {},
) {
    // Read once per composition and captured by every Toast, by both IBAN clipboard handlers, and
    // by the two reminder action objects, which receive it as a constructor argument.
    val context = LocalContext.current

    // Item shown in the detail bottom sheet; null means closed
    val selectedItemForDetailState = remember { mutableStateOf<ActivityActionItem?>(null) }
    var selectedItemForDetail by selectedItemForDetailState
    // This index is also the position of a label in filters and the selector of the when that
    // builds filteredList, so all three must be changed together. It starts at 0 (all items) every
    // time the screen enters the composition.
    var selectedFilterIndex by remember { mutableIntStateOf(0) } // 0: Tümü, 1: Akıllı Fitleşmeler, 2: Onay Bekleyenler, 3: Borçlarım, 4: Alacaklarım

    // Receipt shown after a completed action
    var activeReceiptForModal by remember { mutableStateOf<AradaPayReceipt?>(null) }

    // Targets of the confirm dialogs and action sheets
    var itemForRejectConfirm by remember { mutableStateOf<ActivityActionItem?>(null) }
    // Target of the cancel dialog for outgoing requests. Both the row's 'İptal' chip and the
    // detail sheet's cancel link set it, and every button or dismissal of the dialog clears it.
    var itemForCancelRequestConfirm by remember { mutableStateOf<ActivityActionItem?>(null) }
    // As with the detail state, the holder is kept so that RemindActivityItemAction can receive it
    // as the reminder sheet's confirm handler. The delegate on the next line is what the
    // 'Hatırlat' chip and the sheet's dismiss use.
    val itemForRemindModalState = remember { mutableStateOf<ActivityActionItem?>(null) }
    var itemForRemindModal by itemForRemindModalState
    // Target of the standalone FAST payment sheet. Only the 'FAST ile Öde' chip on UNSETTLED_DEBT
    // rows sets it, and the sheet's confirm and dismiss both clear it.
    var itemForDirectPaymentModal by remember { mutableStateOf<ActivityActionItem?>(null) }
    // Target of the collect-credit dialog. Only the 'Tahsil Et' chip on UNCOLLECTED_CREDIT rows
    // sets it.
    var itemForCollectCreditConfirm by remember { mutableStateOf<ActivityActionItem?>(null) }

    // Hoist mutable list of actions so dynamic approvals / rejections update immediately
    val activityActionList = remember {
        // Seven items, in the order they are displayed inside each date group. Every id must be
        // unique because rows use it as the LazyColumn key and each action finds its item with
        // indexOfFirst or removeAll on id. Both SMART_CROSS_SETTLEMENT entries carry loopSteps
        // that close a cycle: each step's receiver is the next step's sender, the last step pays
        // the first sender, and every step equals the item's amount (150.0 over three steps, 210.0
        // over four). The other five use the default loopSteps, and each carries an iban string
        // for the payment and copy features.
        mutableStateListOf(
            ActivityActionItem(
                id = "act_loop_1",
                title = "3'lü Akıllı Çapraz Fitleşme Önerisi",
                dateGroup = "BUGÜN",
                time = "17:30",
                categorySubtitle = "Ahmet ➔ Burak ➔ Emre (Sen) • 0 Transferle Sıfırlama",
                amount = 150.0,
                kind = ActivityItemKind.SMART_CROSS_SETTLEMENT,
                icon = Icons.Filled.AccountTree,
                payerName = "Ahmet Yılmaz",
                otherPartyName = "Burak Öztürk",
                participants = listOf("Ahmet Yılmaz", "Burak Öztürk", "Emre Aksoy (Sen)"),
                loopSteps = listOf(
                    SettlementLoopStep("Ahmet Yılmaz", "Burak Öztürk", 150.0),
                    SettlementLoopStep("Burak Öztürk", "Emre Aksoy (Sen)", 150.0),
                    SettlementLoopStep("Emre Aksoy (Sen)", "Ahmet Yılmaz", 150.0)
                )
            ),
            ActivityActionItem(
                id = "act_1",
                title = "Migros Sanal Market",
                dateGroup = "BUGÜN",
                time = "10:15",
                categorySubtitle = "Market • Ahmet Yılmaz tarafından girildi",
                amount = 225.0,
                kind = ActivityItemKind.INCOMING_APPROVAL,
                icon = Icons.Filled.ShoppingCart,
                payerName = "Ahmet Yılmaz",
                otherPartyName = "Ahmet Yılmaz",
                participants = listOf("Ahmet Yılmaz (Ödeyen)", "Emre Aksoy (Sen)"),
                iban = "TR64 0006 2000 0000 7788 9911 22"
            ),
            ActivityActionItem(
                id = "act_2",
                title = "Starbucks Coffee",
                dateGroup = "BUGÜN",
                time = "16:00",
                categorySubtitle = "Yemek • Zeynep'in onayı bekleniyor",
                amount = 120.0,
                kind = ActivityItemKind.OUTGOING_PENDING,
                icon = Icons.Filled.Fastfood,
                payerName = "Emre Aksoy (Sen)",
                otherPartyName = "Zeynep Kaya",
                participants = listOf("Emre Aksoy (Ödeyen)", "Zeynep Kaya"),
                iban = "TR64 0006 2000 0000 3344 5566 77"
            ),
            ActivityActionItem(
                id = "act_loop_2",
                title = "4'lü Grup Fitleşme Döngüsü",
                dateGroup = "DÜN",
                time = "20:10",
                categorySubtitle = "Kadıköy Tatil Grubu • 2 Transfer Tasarrufu",
                amount = 210.0,
                kind = ActivityItemKind.SMART_CROSS_SETTLEMENT,
                icon = Icons.Filled.AccountTree,
                payerName = "Zeynep Kaya",
                otherPartyName = "Mert Demir",
                participants = listOf("Zeynep Kaya", "Mert Demir", "Ahmet Yılmaz", "Emre Aksoy (Sen)"),
                loopSteps = listOf(
                    SettlementLoopStep("Zeynep Kaya", "Mert Demir", 210.0),
                    SettlementLoopStep("Mert Demir", "Ahmet Yılmaz", 210.0),
                    SettlementLoopStep("Ahmet Yılmaz", "Emre Aksoy (Sen)", 210.0),
                    SettlementLoopStep("Emre Aksoy (Sen)", "Zeynep Kaya", 210.0)
                )
            ),
            ActivityActionItem(
                id = "act_3",
                title = "Taksi & Ulaşım",
                dateGroup = "DÜN",
                time = "23:45",
                categorySubtitle = "Ulaşım • Mert'in onayı bekleniyor",
                amount = 100.0,
                kind = ActivityItemKind.OUTGOING_PENDING,
                icon = Icons.Filled.LocalGasStation,
                payerName = "Emre Aksoy (Sen)",
                otherPartyName = "Mert Demir",
                participants = listOf("Emre Aksoy (Ödeyen)", "Mert Demir"),
                iban = "TR64 0006 2000 0000 1122 3344 55"
            ),
            ActivityActionItem(
                id = "act_4",
                title = "Ev Kirası & Aidat Payı",
                dateGroup = "DÜN",
                time = "14:20",
                categorySubtitle = "Kira • Kapatılmamış Açık Borcun",
                amount = 450.0,
                kind = ActivityItemKind.UNSETTLED_DEBT,
                icon = Icons.Filled.Payment,
                payerName = "Ahmet Yılmaz",
                otherPartyName = "Ahmet Yılmaz",
                participants = listOf("Ahmet Yılmaz", "Emre Aksoy (Sen)"),
                iban = "TR64 0006 2000 0000 7788 9911 22"
            ),
            ActivityActionItem(
                id = "act_5",
                title = "Konser Bileti",
                dateGroup = "BU HAFTA",
                time = "21 Ağu",
                categorySubtitle = "Eğlence • Caner'den tahsil edilecek alacak",
                amount = 320.0,
                kind = ActivityItemKind.UNCOLLECTED_CREDIT,
                icon = Icons.Filled.LocalActivity,
                payerName = "Emre Aksoy (Sen)",
                otherPartyName = "Caner Erkin",
                participants = listOf("Emre Aksoy (Ödeyen)", "Caner Erkin"),
                iban = "TR64 0006 2000 0000 5566 7788 99"
            )
        )
    }

    // Copying the state list reads it during composition, so any add, set or remove recomposes the
    // screen. The copy equals the previous one while the content is unchanged, which is what the
    // remember key below relies on to skip recounting.
    val list = activityActionList.toList()

    // Recounted only when the list content changes. Each count uses the same kind test as the
    // matching branch of the when below, so a chip's number always equals the rows it shows. The
    // seeded list gives 7, 2, 3, 1 and 1. Approving an incoming share moves one item from 'Onay
    // Bekleyenler' to 'Borçlarım', giving 7, 2, 2, 2 and 1.
    val filters = remember(list) {
        listOf(
            "Tümü (${activityActionList.size})",
            "Akıllı Fitleşmeler (${activityActionList.count { it.kind == ActivityItemKind.SMART_CROSS_SETTLEMENT }})",
            "Onay Bekleyenler (${activityActionList.count { it.kind == ActivityItemKind.INCOMING_APPROVAL || it.kind == ActivityItemKind.OUTGOING_PENDING }})",
            "Borçlarım (${activityActionList.count { it.kind == ActivityItemKind.UNSETTLED_DEBT }})",
            "Alacaklarım (${activityActionList.count { it.kind == ActivityItemKind.UNCOLLECTED_CREDIT }})"
        )
    }

    // Rebuilt on every composition from the live list. The else branch returns the plain copy,
    // so the grouping below (keyed on this list's content) sees approvals and removals.
    val filteredList = when (selectedFilterIndex) {
        // Each filtered branch builds a new list on every composition. Because remember compares
        // keys with equals, an unchanged result still reuses the grouping below.
        1 -> activityActionList.filter { it.kind == ActivityItemKind.SMART_CROSS_SETTLEMENT }
        // Both directions of pending approval share one chip. With the seeded list that is one
        // incoming share and two outgoing requests.
        2 -> activityActionList.filter { it.kind == ActivityItemKind.INCOMING_APPROVAL || it.kind == ActivityItemKind.OUTGOING_PENDING }
        // Only items still owed by the user. A debt paid in part stays here with its reduced
        // amount, and one paid in full leaves.
        3 -> activityActionList.filter { it.kind == ActivityItemKind.UNSETTLED_DEBT }
        // A credit leaves this filter only through the collect dialog, which removes it from the
        // list.
        4 -> activityActionList.filter { it.kind == ActivityItemKind.UNCOLLECTED_CREDIT }
        else -> list
    }

    // Group items by Date Group
    val groupedItems = remember(filteredList) {
        // groupBy orders groups by the first appearance of their key and keeps list order inside
        // each group. The seeded list therefore gives BUGÜN with 3 items, DÜN with 3 and BU HAFTA
        // with 1. Times are not sorted, so BUGÜN shows 17:30, 10:15 and 16:00 in that order.
        filteredList.groupBy { it.dateGroup }
    }

    // One scrolling column holds, in order, the title row, the chip row, either the empty message
    // or the grouped cards, and a trailing spacer. The dialogs and sheets that follow are composed
    // outside this list and draw over it while their target is set.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The header, chip row, group titles, empty message and spacer are added without keys.
        // Only the activity rows are keyed.
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title colour is a fixed hex value rather than a theme colour, so it does not
                // follow colorScheme changes the way the chips and cards do.
                Text(
                    text = "Aktivite",
                    style = MaterialTheme.typography.titleLarge,
                    color = Color(0xFF111827),
                    fontWeight = FontWeight.Bold
                )
                // Opens history through the caller's callback and changes no local state.
                TextButton(onClick = onNavigateToHistory) {
                    Text(text = "Geçmiş", fontWeight = FontWeight.SemiBold)
                }
            }
        }

        // Filter Row
        item {
            // Five chips are wider than a phone screen: the row scrolls sideways so each stays reachable
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Chips are drawn straight from filters, so the loop index is exactly the value
                // written to selectedFilterIndex.
                filters.forEachIndexed { index, filterLabel ->
                    val isSelected = selectedFilterIndex == index
                    // The selected chip uses the primary colours and drops its border. Unselected
                    // chips get a 1 dp outline at 40% alpha, so the selected one is the only chip
                    // without an outline.
                    Surface(
                        onClick = { selectedFilterIndex = index },
                        shape = RoundedCornerShape(20.dp),
                        color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface,
                        contentColor = if (isSelected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
                        border = if (isSelected) null else BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))
                    ) {
                        Text(
                            text = filterLabel,
                            style = MaterialTheme.typography.labelMedium,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(horizontal = 14.dp, vertical = 7.dp)
                        )
                    }
                }
            }
        }

        // Shown when the chosen filter matches nothing. For example, after the only seeded debt is
        // paid in full, 'Borçlarım' shows this message and no group headers.
        if (filteredList.isEmpty()) {
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Bu filtrede aktivite yok",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        } else {
            // Emits one header item per date group, then that group's rows, in the map's iteration
            // order.
            groupedItems.forEach { (dateGroup, items) ->
                // Group Title Section Header
                item {
                    // The group title is printed exactly as stored. Grouping compares the strings
                    // for equality, so two spellings of the same day would form two separate
                    // groups.
                    Text(
                        text = dateGroup,
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.padding(top = 6.dp, bottom = 2.dp)
                    )
                }

                // Keys must be unique across the whole LazyColumn, and Compose rejects a repeated
                // key, so ids cannot repeat even in different date groups. Keying by id also lets
                // a row keep its identity when an approval or a partial payment replaces the item
                // with a copy at the same index.
                itemsIndexed(items, key = { _, it -> it.id }) { index, item ->
                    val isFirst = index == 0
                    val isLast = index == items.size - 1
                    // Rows in a group are drawn joined, with only the outer corners rounded. In a
                    // group of three, the first row gets 16 dp top and 4 dp bottom corners, the
                    // middle row 4 dp all round, and the last 4 dp top and 16 dp bottom. A single
                    // row gets 16 dp on every corner.
                    val shape = when {
                        isFirst && isLast -> RoundedCornerShape(16.dp)
                        isFirst -> RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomStart = 4.dp, bottomEnd = 4.dp)
                        isLast -> RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp, bottomStart = 16.dp, bottomEnd = 16.dp)
                        else -> RoundedCornerShape(4.dp)
                    }

                    // Kinds that cost the user use the error colours, waiting or owed-to-user
                    // kinds use tertiary, and loops use primary. This when has no else branch, so
                    // adding an ActivityItemKind stops compilation until this and the other
                    // else-less whens in the function handle it.
                    val badgeColor = when (item.kind) {
                        ActivityItemKind.INCOMING_APPROVAL, ActivityItemKind.UNSETTLED_DEBT -> MaterialTheme.colorScheme.error
                        ActivityItemKind.OUTGOING_PENDING, ActivityItemKind.UNCOLLECTED_CREDIT -> MaterialTheme.colorScheme.tertiary
                        ActivityItemKind.SMART_CROSS_SETTLEMENT -> MaterialTheme.colorScheme.primary
                    }

                    // Container shade paired with badgeColor. Both whens group the kinds the same
                    // way so the icon tint and its circle stay matched.
                    val badgeContainerColor = when (item.kind) {
                        ActivityItemKind.INCOMING_APPROVAL, ActivityItemKind.UNSETTLED_DEBT -> MaterialTheme.colorScheme.errorContainer
                        ActivityItemKind.OUTGOING_PENDING, ActivityItemKind.UNCOLLECTED_CREDIT -> MaterialTheme.colorScheme.tertiaryContainer
                        ActivityItemKind.SMART_CROSS_SETTLEMENT -> MaterialTheme.colorScheme.primaryContainer
                    }

                    // Amounts are masked while the screen is locked
                    val amountText = if (isLocked) "•••• ₺" else "${String.format(Locale.US, "%.2f", item.amount)} ₺"

                    // A tap on the card opens the detail sheet for this row's item. The trailing
                    // chips are separate clickable surfaces with their own actions.
                    Surface(
                        onClick = { selectedItemForDetail = item },
                        shape = shape,
                        color = MaterialTheme.colorScheme.surface,
                        border = BorderStroke(1.dp, surfaceContainerHigh)
                    ) {
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 12.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // Action Type Icon Circle
                            Surface(
                                modifier = Modifier.size(36.dp),
                                shape = CircleShape,
                                color = badgeContainerColor
                            ) {
                                Box(contentAlignment = Alignment.Center) {
                                    // The item title doubles as the icon's accessibility label.
                                    Icon(
                                        imageVector = item.icon,
                                        contentDescription = item.title,
                                        tint = badgeColor,
                                        modifier = Modifier.size(18.dp)
                                    )
                                }
                            }

                            // Title & Subtitle Column
                            Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.spacedBy(2.dp)
                            ) {
                                Text(
                                    text = item.title,
                                    style = MaterialTheme.typography.bodyMedium,
                                    fontWeight = FontWeight.Bold,
                                    color = MaterialTheme.colorScheme.onSurface
                                )

                                // The row ignores item.categorySubtitle and builds its text from the kind.
                                // Debt and credit lines embed amountText, so the locked mask also
                                // hides amounts here. For example, an unlocked 450.0 debt reads
                                // "... 450.00 ₺ tutarında ...".
                                val subtitleText = when (item.kind) {
                                    // The INCOMING_APPROVAL and SMART_CROSS_SETTLEMENT subtitles
                                    // are fixed text with no name or amount, so the lock mask
                                    // changes nothing in them.
                                    ActivityItemKind.INCOMING_APPROVAL -> "Sana atanan pay onayı bekliyor ↓"
                                    ActivityItemKind.OUTGOING_PENDING -> "${item.otherPartyName} kişisinden ödeme onayı bekleniyor ↑"
                                    ActivityItemKind.UNSETTLED_DEBT -> "${item.otherPartyName} kişisine $amountText tutarında kalan ödeme borcun ❗"
                                    ActivityItemKind.UNCOLLECTED_CREDIT -> "${item.otherPartyName} kişisinden $amountText tutarında tahsil bekleyen alacağın 💸"
                                    ActivityItemKind.SMART_CROSS_SETTLEMENT -> "Önerilen akıllı fit çapraz döngü önerisi 🔀"
                                }

                                // labelSmall keeps the generated subtitle under the bold title,
                                // and the Column's weight leaves the trailing chips room on the
                                // right.
                                Text(
                                    text = subtitleText,
                                    style = MaterialTheme.typography.labelSmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }

                            // Quick trailing actions per item kind
                            when (item.kind) {
                                // Two chips share this row. 'Reddet' skips the detail sheet and
                                // sets the same reject target that the detail sheet's reject link
                                // sets, so both routes end in the same dialog.
                                ActivityItemKind.INCOMING_APPROVAL -> {
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // Approval continues in the detail sheet
                                        Surface(
                                            onClick = {
                                                selectedItemForDetail = item
                                            },
                                            shape = RoundedCornerShape(4.dp),
                                            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.15f),
                                            contentColor = MaterialTheme.colorScheme.primary
                                        ) {
                                            Box(
                                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text("Onayla", fontSize = 11.sp, fontWeight = FontWeight.ExtraBold)
                                            }
                                        }

                                        // Reject item button
                                        Surface(
                                            onClick = {
                                                itemForRejectConfirm = item
                                            },
                                            shape = RoundedCornerShape(4.dp),
                                            color = MaterialTheme.colorScheme.surfaceVariant,
                                            contentColor = MaterialTheme.colorScheme.error,
                                            border = BorderStroke(1.dp, surfaceContainerHigh)
                                        ) {
                                            Box(
                                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text("Reddet", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                                            }
                                        }
                                    }
                                }
                                // 'Hatırlat' opens the reminder sheet and 'İptal' opens the cancel
                                // dialog. Of the two, only a confirmed cancel changes the list.
                                ActivityItemKind.OUTGOING_PENDING -> {
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // The bell emoji sits in a Row with the label, so this
                                        // chip is a little wider than the others and uses vertical
                                        // padding of 5 dp instead of 4.
                                        Surface(
                                            onClick = {
                                                itemForRemindModal = item
                                            },
                                            shape = RoundedCornerShape(4.dp),
                                            color = MaterialTheme.colorScheme.surfaceVariant,
                                            contentColor = MaterialTheme.colorScheme.onSurface,
                                            border = BorderStroke(1.dp, surfaceContainerHigh)
                                        ) {
                                            Row(
                                                modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                                                verticalAlignment = Alignment.CenterVertically,
                                                horizontalArrangement = Arrangement.spacedBy(2.dp)
                                            ) {
                                                Text("🔔", fontSize = 12.sp)
                                                Text("Hatırlat", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                                            }
                                        }

                                        Surface(
                                            onClick = {
                                                itemForCancelRequestConfirm = item
                                            },
                                            shape = RoundedCornerShape(4.dp),
                                            color = MaterialTheme.colorScheme.surfaceVariant,
                                            contentColor = MaterialTheme.colorScheme.error,
                                            border = BorderStroke(1.dp, surfaceContainerHigh)
                                        ) {
                                            Box(
                                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 5.dp),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text("İptal", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                                            }
                                        }
                                    }
                                }
                                // Opens the standalone payment sheet instead of the detail sheet.
                                // Both sheets end in the same payment arithmetic and receipt.
                                ActivityItemKind.UNSETTLED_DEBT -> {
                                    Surface(
                                        onClick = {
                                            itemForDirectPaymentModal = item
                                        },
                                        shape = RoundedCornerShape(4.dp),
                                        color = MaterialTheme.colorScheme.error.copy(alpha = 0.12f),
                                        contentColor = MaterialTheme.colorScheme.error,
                                        border = BorderStroke(1.dp, surfaceContainerHigh)
                                    ) {
                                        Box(
                                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            Text("FAST ile Öde", fontSize = 11.sp, fontWeight = FontWeight.ExtraBold)
                                        }
                                    }
                                }
                                // Goes to the confirmation dialog, which closes the credit. For
                                // this kind the detail sheet only offers a reminder.
                                ActivityItemKind.UNCOLLECTED_CREDIT -> {
                                    Surface(
                                        onClick = {
                                            itemForCollectCreditConfirm = item
                                        },
                                        shape = RoundedCornerShape(4.dp),
                                        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f),
                                        contentColor = MaterialTheme.colorScheme.primary,
                                        border = BorderStroke(1.dp, surfaceContainerHigh)
                                    ) {
                                        Box(
                                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            Text("Tahsil Et", fontSize = 11.sp, fontWeight = FontWeight.ExtraBold)
                                        }
                                    }
                                }
                                // A passive label, not a button. A loop can only be approved or
                                // rejected from the detail sheet opened by tapping its card.
                                ActivityItemKind.SMART_CROSS_SETTLEMENT -> {
                                    Box(
                                        modifier = Modifier
                                            .background(
                                                MaterialTheme.colorScheme.secondaryContainer,
                                                RoundedCornerShape(12.dp)
                                            )
                                            .padding(horizontal = 8.dp, vertical = 2.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = "Fitleşen Döngü",
                                            fontSize = 9.sp,
                                            fontWeight = FontWeight.ExtraBold,
                                            color = MaterialTheme.colorScheme.secondary
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Fixed 80 dp blank item after the last row or the empty message.
        item {
            Spacer(modifier = Modifier.height(80.dp))
        }
    }

    // Reject confirmation for incoming shares and smart settlements
    itemForRejectConfirm?.let { item ->
        AlertDialog(
            onDismissRequest = { itemForRejectConfirm = null },
            confirmButton = {
                Button(
                    onClick = {
                        activityActionList.removeAll { it.id == item.id }
                        Toast.makeText(context, "❌ '${item.title}' reddedildi.", Toast.LENGTH_SHORT).show()
                        itemForRejectConfirm = null
                    },
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = accentRose)
                ) {
                    // Confirming removes every element with this id, which is at most one given
                    // unique ids, then shows a Toast and clears the target. If another action
                    // already removed the item, the removal does nothing but the Toast still
                    // appears.
                    Text(text = "Reddet", fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { itemForRejectConfirm = null }) {
                    // 'Vazgeç' and a dismiss by tapping outside both clear the target without
                    // touching the list. Incoming shares and loops both reach this dialog, so the
                    // title and text switch on kind, and every non-loop kind gets the share
                    // wording with payerName.
                    Text(text = "Vazgeç", color = textSecondary)
                }
            },
            icon = {
                Icon(
                    imageVector = Icons.Filled.Warning,
                    contentDescription = null,
                    tint = accentRose
                )
            },
            title = {
                Text(
                    text = if (item.kind == ActivityItemKind.SMART_CROSS_SETTLEMENT) "Akıllı Fitleşmeyi Reddet" else "Harcama Payını Reddet",
                    color = textPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
            },
            text = {
                Text(
                    text = if (item.kind == ActivityItemKind.SMART_CROSS_SETTLEMENT) {
                        "'${item.title}' (${String.format(Locale.US, "%.2f", item.amount)} ₺) döngü önerisini reddetmek istiyor musunuz? Döngüdeki diğer kullanıcılara bildirilecektir."
                    } else {
                        "${item.payerName} tarafından paylaşılan '${item.title}' için ${String.format(Locale.US, "%.2f", item.amount)} ₺ tutarındaki payı reddetmek istiyor musunuz?"
                    },
                    color = textSecondary,
                    lineHeight = 20.sp,
                    style = MaterialTheme.typography.bodyMedium
                )
            },
            shape = RoundedCornerShape(24.dp),
            containerColor = Color.White
        )
    }

    // Cancel confirmation for outgoing share requests
    itemForCancelRequestConfirm?.let { item ->
        AlertDialog(
            onDismissRequest = { itemForCancelRequestConfirm = null },
            confirmButton = {
                Button(
                    onClick = {
                        activityActionList.removeAll { it.id == item.id }
                        Toast.makeText(context, "'${item.title}' paylaşım talebi iptal edildi.", Toast.LENGTH_SHORT).show()
                        itemForCancelRequestConfirm = null
                    },
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = accentRose)
                ) {
                    // Confirming deletes the outgoing request by id rather than changing its kind,
                    // so it disappears from every filter and from the 'Tüm' count at once.
                    Text(text = "İptal Et", fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { itemForCancelRequestConfirm = null }) {
                    // Dismissing leaves the request and its row unchanged.
                    Text(text = "Vazgeç", color = textSecondary)
                }
            },
            icon = {
                Icon(
                    imageVector = Icons.Filled.Warning,
                    contentDescription = null,
                    tint = accentRose
                )
            },
            title = {
                Text(
                    text = "Paylaşım Talebini İptal Et",
                    color = textPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
            },
            text = {
                Text(
                    text = "${item.otherPartyName} kişisine iletilen '${item.title}' (${String.format(Locale.US, "%.2f", item.amount)} ₺) paylaşım talebini iptal etmek istediğinize emin misiniz?",
                    color = textSecondary,
                    lineHeight = 20.sp,
                    style = MaterialTheme.typography.bodyMedium
                )
            },
            shape = RoundedCornerShape(24.dp),
            containerColor = Color.White
        )
    }

    // Confirmation for credits collected outside the app
    itemForCollectCreditConfirm?.let { item ->
        AlertDialog(
            onDismissRequest = { itemForCollectCreditConfirm = null },
            confirmButton = {
                Button(
                    onClick = {
                        activityActionList.removeAll { it.id == item.id }
                        Toast.makeText(context, "✅ '${item.title}' alacağı tahsil edildi olarak kapatıldı.", Toast.LENGTH_SHORT).show()
                        itemForCollectCreditConfirm = null
                    },
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryEmerald)
                ) {
                    // Closing a credit removes it outright. Unlike a debt payment there is no
                    // partial amount and no receipt, only the Toast.
                    Text(text = "Tahsil Edildi", fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { itemForCollectCreditConfirm = null }) {
                    // Backing out keeps the credit in 'Alacaklarım' with its full amount.
                    Text(text = "Vazgeç", color = textSecondary)
                }
            },
            icon = {
                Icon(
                    imageVector = Icons.Filled.CheckCircle,
                    contentDescription = null,
                    tint = primaryEmerald
                )
            },
            title = {
                Text(
                    text = "Alacağı Tahsil Et",
                    color = textPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
            },
            text = {
                Text(
                    text = "${item.otherPartyName} kişisinden ${String.format(Locale.US, "%.2f", item.amount)} ₺ tutarındaki '${item.title}' alacağınızı elden veya harici olarak tahsil ettiniz mi? Bu işlem kaydı kapatacaktır.",
                    color = textSecondary,
                    lineHeight = 20.sp,
                    style = MaterialTheme.typography.bodyMedium
                )
            },
            shape = RoundedCornerShape(24.dp),
            containerColor = Color.White
        )
    }

    // Payment reminder sheet
    itemForRemindModal?.let { item ->
        ModalBottomSheet(
            onDismissRequest = { itemForRemindModal = null },
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            containerColor = Color.White,
            dragHandle = { BottomSheetDefaults.DragHandle() }
        ) {
            // The reminder sheet changes no state besides closing itself. Its visible effects are
            // the system notification and the Toast.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Header row: title and recipient line on the left, a 48 dp notification badge on
                // the right.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = "Ödeme Hatırlatması Gönder",
                            color = textPrimary,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleLarge
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = "${item.otherPartyName} kişisine anlık bildirim iletilir",
                            color = textSecondary,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    Surface(
                        modifier = Modifier.size(48.dp),
                        shape = CircleShape,
                        color = primaryEmeraldContainer
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Icon(
                                imageVector = Icons.Filled.Notifications,
                                contentDescription = null,
                                tint = primaryEmerald,
                                modifier = Modifier.size(24.dp)
                            )
                        }
                    }
                }

                // Summary card for the request being reminded about, using the item captured when
                // the sheet opened.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = lightBackground
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        Text(
                            text = item.title,
                            fontWeight = FontWeight.Bold,
                            color = textPrimary,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // Unlike the list row, this summary prints the stored categorySubtitle.
                        // The amount follows isLocked: a 120.0 item reads '120.00 ₺ • …' unlocked
                        // and '•••• ₺ • …' locked.
                        Text(
                            text = "${if (isLocked) "••••" else String.format(Locale.US, "%.2f", item.amount)} ₺ • ${item.categorySubtitle}",
                            color = textSecondary,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }

                // The notification and Toast come before the target is cleared. Clearing it removes
                // the sheet from composition.
                SlideToConfirmButton(
                    text = "Hatırlatmayı Göndermek İçin Kaydırın ➔",
                    completedText = "Hatırlatma İletildi ✓",
                    color = primaryEmerald,
                    contentColor = textPrimary,
                    onConfirm = RemindActivityItemAction(context, item, itemForRemindModalState)
                )

                // Extra space below the slide control, on top of the navigation bar padding
                // applied to the Column.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }

    // Direct FAST debt payment sheet
    itemForDirectPaymentModal?.let { item ->
        var debtPaymentAmountInput by remember(item.id) {
            mutableStateOf(String.format(Locale.US, "%.2f", item.amount))
        }
        // A drag-down or an outside tap clears the target without paying.
        ModalBottomSheet(
            onDismissRequest = { itemForDirectPaymentModal = null },
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            containerColor = Color.White,
            dragHandle = { BottomSheetDefaults.DragHandle() }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The subtitle names the debt by title. The payee's name appears in the bank
                    // details card below.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = "FAST Borç Ödeme & Fitleşme",
                            color = textPrimary,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleLarge
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = "${item.title} için borç kapatma işlemi",
                            color = textSecondary,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    // Rose badge, matching the colour the rows use for debts.
                    Surface(
                        modifier = Modifier.size(48.dp),
                        shape = CircleShape,
                        color = accentRoseContainer
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Icon(
                                imageVector = Icons.Filled.Payment,
                                contentDescription = null,
                                tint = accentRose,
                                modifier = Modifier.size(24.dp)
                            )
                        }
                    }
                }

                // Payee bank details
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = Color.White,
                    border = BorderStroke(1.dp, surfaceContainerHigh)
                ) {
                    Column(
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        Text(
                            text = "Borç Ödeme Bilgileri",
                            fontWeight = FontWeight.ExtraBold,
                            style = MaterialTheme.typography.labelLarge,
                            color = textPrimary
                        )
                        Text(
                            text = "${item.otherPartyName} kişisine iletilecek borç ödemesi",
                            style = MaterialTheme.typography.bodySmall,
                            color = textSecondary
                        )
                        // The whole IBAN strip is the tap target. The clip's label is 'iban' and
                        // its text is item.iban exactly as stored, spaces included. setPrimaryClip
                        // replaces whatever was on the clipboard, and the Toast confirms it.
                        Surface(
                            shape = RoundedCornerShape(12.dp),
                            color = lightBackground,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    cm.setPrimaryClip(ClipData.newPlainText("iban", item.iban))
                                    Toast.makeText(context, "IBAN panoya kopyalandı!", Toast.LENGTH_SHORT).show()
                                }
                        ) {
                            Row(
                                modifier = Modifier.padding(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                Icon(
                                    imageVector = Icons.Filled.AccountBalance,
                                    contentDescription = "IBAN",
                                    modifier = Modifier.size(16.dp),
                                    tint = primaryEmerald
                                )
                                Column(modifier = Modifier.weight(1f)) {
                                    Text(
                                        text = "IBAN No (Panoya kopyalamak için dokunun)",
                                        fontSize = 9.sp,
                                        fontWeight = FontWeight.Bold,
                                        color = textSecondary
                                    )
                                    // Printed unformatted and unmasked, so the copied text and the
                                    // shown text are the same string.
                                    Text(
                                        text = item.iban,
                                        fontWeight = FontWeight.Bold,
                                        style = MaterialTheme.typography.labelSmall,
                                        color = textPrimary
                                    )
                                }
                            }
                        }
                    }
                }

                val parsedDebtAmount = debtPaymentAmountInput.toDoubleOrNull()
                // Partial payments allowed, up to the remaining amount (small rounding tolerance)
                val isDebtAmountValid = parsedDebtAmount != null && parsedDebtAmount > 0.0 && parsedDebtAmount <= item.amount + 0.01

                // The label, the current text and the setter are passed positionally. The trailing
                // lambda adds 'Tamamını Öde', which rewrites the text to the full remaining amount
                // in the same format as the initial value.
                FinancialHeroAmountCard(
                    "Ödenecek Tutar (Kalan: ${String.format(Locale.US, "%.2f", item.amount)} ₺)",
                    debtPaymentAmountInput,
                    { debtPaymentAmountInput = it }
                ) {
                    // Restores the exact initial text, so after a stray edit one tap makes the
                    // input valid again.
                    TextButton(onClick = { debtPaymentAmountInput = String.format(Locale.US, "%.2f", item.amount) }) {
                        Text(text = "Tamamını Öde", fontWeight = FontWeight.SemiBold, color = primaryEmerald)
                    }
                }

                // The label and enabled both follow isDebtAmountValid, which is recomputed on
                // every keystroke. On confirm the item is looked up by id because earlier edits
                // may have shifted positions. If the id is gone, the list is left unchanged, but
                // the receipt, Toast and close below still run.
                SlideToConfirmButton(
                    text = if (isDebtAmountValid) "FAST ile Anında Öde ve Fitleş ➔" else "Önce Geçerli Bir Tutar Giriniz",
                    completedText = "Borç Ödendi ve Kapatıldı ✓",
                    enabled = isDebtAmountValid,
                    onConfirm = {
                        val paidAmount = parsedDebtAmount ?: item.amount
                        val idx = activityActionList.indexOfFirst { it.id == item.id }
                        if (idx != -1) {
                            // paidAmount falls back to the full amount only when parsing gave
                            // null. A remainder above the 0.01 tolerance keeps the debt under its
                            // id with the smaller amount: paying 200 of 450 leaves 250.0. Paying
                            // 449.995 or 450.005 leaves 0.005 or -0.005, so the item is removed.
                            val remaining = item.amount - paidAmount
                            if (remaining > 0.01) {
                                activityActionList[idx] = item.copy(amount = remaining)
                            } else {
                                // Whichever branch runs, the receipt that follows records
                                // paidAmount. For a payment of 200, 'Sen' gets +200.0 and the
                                // payee -200.0. txHash is '0x' plus the upper-case hex of the
                                // current millisecond, so two payments in the same millisecond get
                                // the same value.
                                activityActionList.removeAt(idx)
                            }
                        }
                        activeReceiptForModal = AradaPayReceipt(
                            type = ReceiptType.DEBT_SETTLED,
                            title = item.title,
                            subtitle = "${item.otherPartyName} kişisine borç transferi ödendi",
                            amount = paidAmount,
                            participants = listOf("Sen", item.otherPartyName),
                            balanceUpdates = mapOf("Sen" to paidAmount, item.otherPartyName to -paidAmount),
                            txHash = "0x" + java.lang.Long.toHexString(System.currentTimeMillis()).uppercase()
                        )
                        Toast.makeText(context, "✅ Borç ödemesi yapıldı! Hesaplar dengelendi.", Toast.LENGTH_SHORT).show()
                        itemForDirectPaymentModal = null
                    }
                )

                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }

    // Detail sheet with the actions for the selected item
    selectedItemForDetail?.let { item ->
        var debtPaymentAmountInput by remember(item.id) {
            // Same keyed input as the payment sheet. Only the UNSETTLED_DEBT branch below reads or
            // writes it.
            mutableStateOf(String.format(Locale.US, "%.2f", item.amount))
        }
        // Each confirm in this sheet closes it by clearing selectedItemForDetail, except the loop
        // approval when its item is no longer in the list. The reject and cancel links pass their
        // item to a dialog in the same click.
        ModalBottomSheet(
            onDismissRequest = { selectedItemForDetail = null },
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            containerColor = Color.White,
            dragHandle = { BottomSheetDefaults.DragHandle() }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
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
                        Text(
                            text = item.title,
                            color = textPrimary,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleLarge
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        // Built from the stored strings and the participant count. The second
                        // seeded item, for example, reads 'BUGÜN, 10:15 • 2 Kişi'.
                        Text(
                            text = "${item.dateGroup}, ${item.time} • ${item.participants.size} Kişi",
                            color = textSecondary,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    Surface(
                        modifier = Modifier.size(48.dp),
                        shape = CircleShape,
                        color = when (item.kind) {
                            // Rose marks the kinds where the user owes or must approve a cost, and
                            // emerald marks the rest. This when lists every kind, while the icon
                            // tint below uses else, so only the circle colour must be updated for
                            // a new kind.
                            ActivityItemKind.INCOMING_APPROVAL, ActivityItemKind.UNSETTLED_DEBT -> accentRoseContainer
                            ActivityItemKind.OUTGOING_PENDING, ActivityItemKind.UNCOLLECTED_CREDIT, ActivityItemKind.SMART_CROSS_SETTLEMENT -> primaryEmeraldContainer
                        }
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Icon(
                                imageVector = item.icon,
                                contentDescription = item.title,
                                tint = when (item.kind) {
                                    ActivityItemKind.INCOMING_APPROVAL, ActivityItemKind.UNSETTLED_DEBT -> accentRose
                                    else -> primaryEmerald
                                },
                                modifier = Modifier.size(24.dp)
                            )
                        }
                    }
                }

                // Amount and balance effect card
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(18.dp),
                    color = lightBackground
                ) {
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 14.dp)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // The mask replaces only the number. Callers append ' ₺' or a sign, so a
                        // locked debt reads '-•••• ₺'.
                        val formattedAmount = if (isLocked) "••••" else String.format(Locale.US, "%.2f", item.amount)
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "TUTAR",
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Bold,
                                color = textSecondary,
                                letterSpacing = 1.sp
                            )
                            Text(
                                text = "$formattedAmount ₺",
                                style = MaterialTheme.typography.titleLarge,
                                fontWeight = FontWeight.Black,
                                color = textPrimary
                            )
                        }

                        // The amount is signed by direction. Credits and outgoing requests add,
                        // debts and incoming shares subtract, and pending kinds get '(Beklemede)'.
                        // An unlocked 120.0 outgoing request reads '+120.00 ₺ (Beklemede)'. Loops
                        // always show the fixed balanced text, which holds no amount.
                        val sybilResultText = when (item.kind) {
                            ActivityItemKind.UNCOLLECTED_CREDIT -> "+$formattedAmount ₺"
                            ActivityItemKind.UNSETTLED_DEBT -> "-$formattedAmount ₺"
                            ActivityItemKind.OUTGOING_PENDING -> "+$formattedAmount ₺ (Beklemede)"
                            ActivityItemKind.INCOMING_APPROVAL -> "-$formattedAmount ₺ (Beklemede)"
                            ActivityItemKind.SMART_CROSS_SETTLEMENT -> "Dengelendi (0 ₺)"
                        }

                        // The colour follows the sign in sybilResultText: emerald for additions
                        // and loops, rose for subtractions.
                        val sybilResultColor = when (item.kind) {
                            ActivityItemKind.UNCOLLECTED_CREDIT, ActivityItemKind.OUTGOING_PENDING, ActivityItemKind.SMART_CROSS_SETTLEMENT -> primaryEmerald
                            ActivityItemKind.UNSETTLED_DEBT, ActivityItemKind.INCOMING_APPROVAL -> accentRose
                        }

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "GERÇEK BAKİYE ETKİSİ",
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Bold,
                                color = textSecondary,
                                letterSpacing = 1.sp
                            )
                            Text(
                                text = sybilResultText,
                                style = MaterialTheme.typography.labelSmall,
                                fontWeight = FontWeight.Black,
                                color = sybilResultColor
                            )
                        }
                    }
                }

                // Render Smart Cross Settlement Steps if applicable
                if (item.kind == ActivityItemKind.SMART_CROSS_SETTLEMENT && item.loopSteps.isNotEmpty()) {
                    // A loop whose loopSteps is empty skips this block and shows the participant
                    // list instead.
                    Text(
                        text = "Fitleşme Döngü Adımları",
                        color = textPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall
                    )
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        color = lightBackground
                    ) {
                        Column(
                            modifier = Modifier.padding(12.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            // Steps are numbered from 1 in list order, the order in which payments
                            // pass round the loop. The three-step seed prints 1, 2 and 3, each
                            // with 150.00 ₺.
                            item.loopSteps.forEachIndexed { idx, step ->
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Box(
                                            modifier = Modifier
                                                .size(16.dp)
                                                .clip(CircleShape)
                                                .background(Color.White),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            // idx is zero-based, hence the +1. The 16 dp circle
                                            // fits one or two digits at 8 sp.
                                            Text(
                                                text = "${idx + 1}",
                                                fontSize = 8.sp,
                                                fontWeight = FontWeight.ExtraBold,
                                                color = primaryEmerald
                                            )
                                        }
                                        Text(
                                            text = "${step.from} ➔ ${step.to}",
                                            style = MaterialTheme.typography.bodySmall,
                                            fontWeight = FontWeight.Medium,
                                            color = textPrimary
                                        )
                                    }
                                    Text(
                                        // Masked like the amount above while the data lock is on
                                        text = if (isLocked) "•••• ₺" else "${String.format(Locale.US, "%.2f", step.amount)} ₺",
                                        style = MaterialTheme.typography.labelSmall,
                                        fontWeight = FontWeight.Bold,
                                        color = textSecondary
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Normal Participants Name List
                    Text(
                        text = "Katılımcılar",
                        color = textPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall
                    )
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        color = lightBackground
                    ) {
                        Column(
                            modifier = Modifier.padding(12.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            // Each participant takes one line, and a long entry is cut with an
                            // ellipsis. The strings are printed exactly as stored, role suffixes
                            // included.
                            item.participants.forEach { p ->
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Icon(
                                        imageVector = Icons.Filled.Person,
                                        contentDescription = p,
                                        modifier = Modifier.size(12.dp),
                                        tint = textSecondary
                                    )
                                    Text(
                                        text = p,
                                        style = MaterialTheme.typography.bodySmall,
                                        fontWeight = FontWeight.SemiBold,
                                        color = textPrimary,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                            }
                        }
                    }
                }

                Spacer(modifier = Modifier.height(2.dp))

                // Action area chosen by kind. The SMART_CROSS_SETTLEMENT, INCOMING_APPROVAL and
                // UNSETTLED_DEBT branches edit activityActionList, each looking the item up by id
                // at confirm time because the list may have changed since the sheet opened.
                when (item.kind) {
                    ActivityItemKind.SMART_CROSS_SETTLEMENT -> {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Approving a loop removes it and stores a SMART_CROSS_SETTLEMENT
                            // receipt with the participants and loopSteps. balanceUpdates are 0.0
                            // for 'Sen' and the payer, matching the equal step amounts under which
                            // each member pays and receives the same sum. All of this sits inside
                            // the idx check, so if the item is already gone nothing happens and
                            // the sheet stays open.
                            SlideToConfirmButton(
                                text = "Akıllı Çapraz Fitleşmeyi Onayla ➔",
                                completedText = "Fitleşme Başarılı ✓",
                                color = primaryEmerald,
                                contentColor = textPrimary,
                                onConfirm = {
                                    val idx = activityActionList.indexOfFirst { it.id == item.id }
                                    if (idx != -1) {
                                        // The item is removed before the receipt is built. The
                                        // receipt reads only the captured item, so this order does
                                        // not change its content.
                                        activityActionList.removeAt(idx)

                                        val rec = AradaPayReceipt(
                                            type = ReceiptType.SMART_CROSS_SETTLEMENT,
                                            title = item.title,
                                            subtitle = "Döngüsel borç ve alacaklar zincirleme kapatıldı",
                                            amount = item.amount,
                                            participants = item.participants,
                                            balanceUpdates = mapOf("Sen" to 0.0, item.payerName to 0.0),
                                            txHash = "0x" + java.lang.Long.toHexString(System.currentTimeMillis()).uppercase(),
                                            loopSteps = item.loopSteps
                                        )
                                        activeReceiptForModal = rec
                                        Toast.makeText(context, "🛡️ Sybil korumalı akıllı çapraz fitleşme onaylandı ve döngü kapatıldı!", Toast.LENGTH_SHORT).show()
                                        selectedItemForDetail = null
                                    }
                                }
                            )

                            Text(
                                text = "Akıllı Fitleşme Önerisini Reddet",
                                modifier = Modifier
                                    .bounceClick {
                                        // Passes the loop to the reject dialog and closes this
                                        // sheet in one handler, so the next composition shows the
                                        // dialog alone, with the loop wording.
                                        itemForRejectConfirm = item
                                        selectedItemForDetail = null
                                    }
                                    .padding(6.dp),
                                color = accentRose,
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                    ActivityItemKind.INCOMING_APPROVAL -> {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            SlideToConfirmButton(
                                text = "Payı Onaylamak İçin Kaydırın ➔",
                                completedText = "Pay Onaylandı ✓",
                                onConfirm = {
                                    val idx = activityActionList.indexOfFirst { it.id == item.id }
                                    if (idx != -1) {
                                        // Approval rewrites the item at the same index with the
                                        // same id, amount and date, but with kind UNSETTLED_DEBT
                                        // and a new categorySubtitle. The row stays where it was,
                                        // moves from 'Onay Bekleyenler' to 'Borçlarım', and its
                                        // chip becomes 'FAST ile Öde'. No receipt is stored.
                                        activityActionList[idx] = item.copy(
                                            kind = ActivityItemKind.UNSETTLED_DEBT,
                                            categorySubtitle = "Kapatılmamış Açık Borcun"
                                        )
                                        Toast.makeText(context, "✅ Harcama payı başarıyla onaylandı ve borcun tespit edildi!", Toast.LENGTH_SHORT).show()
                                        selectedItemForDetail = null
                                    }
                                }
                            )

                            Text(
                                text = "Harcama Payını Reddet",
                                modifier = Modifier
                                    .bounceClick {
                                        // Same hand-off as the loop reject link. Here the dialog
                                        // shows the share wording with payerName and the amount.
                                        itemForRejectConfirm = item
                                        selectedItemForDetail = null
                                    }
                                    .padding(6.dp),
                                color = accentRose,
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                    ActivityItemKind.OUTGOING_PENDING -> {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Reminder for an outgoing request: a Toast naming the other party,
                            // then the sheet closes. The list is not changed.
                            SlideToConfirmButton(
                                text = "Hatırlatma Göndermek İçin Kaydırın ➔",
                                completedText = "Hatırlatma Gönderildi ✓",
                                color = primaryEmerald,
                                contentColor = textPrimary,
                                onConfirm = {
                                    Toast.makeText(context, "🔔 ${item.otherPartyName} kişisine imza hatırlatma bildirimi iletildi!", Toast.LENGTH_SHORT).show()
                                    selectedItemForDetail = null
                                }
                            )

                            Text(
                                text = "Harcama Paylaşım Talebini İptal Et",
                                modifier = Modifier
                                    .bounceClick {
                                        // Passes the request to the cancel dialog, which performs
                                        // the deletion after its own confirmation.
                                        itemForCancelRequestConfirm = item
                                        selectedItemForDetail = null
                                    }
                                    .padding(6.dp),
                                color = accentRose,
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                    ActivityItemKind.UNSETTLED_DEBT -> {
                        // The payment area repeats the standalone payment sheet: the same IBAN
                        // strip, amount validation, 0.01 tolerance, remainder handling and
                        // receipt. The two differ only in the Toast text and in clearing
                        // selectedItemForDetail instead of itemForDirectPaymentModal, so a change
                        // to the payment rules must be made in both.
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // Payee bank details
                            Surface(
                                modifier = Modifier.fillMaxWidth(),
                                shape = RoundedCornerShape(16.dp),
                                color = Color.White,
                                border = BorderStroke(1.dp, surfaceContainerHigh)
                            ) {
                                Column(
                                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
                                    verticalArrangement = Arrangement.spacedBy(6.dp)
                                ) {
                                    Text(
                                        text = "Borç Ödeme Bilgileri",
                                        fontWeight = FontWeight.ExtraBold,
                                        style = MaterialTheme.typography.labelLarge,
                                        color = textPrimary
                                    )
                                    Text(
                                        text = "${item.otherPartyName} kişisine iletilecek borç ödemesi",
                                        style = MaterialTheme.typography.bodySmall,
                                        color = textSecondary
                                    )
                                    Surface(
                                        shape = RoundedCornerShape(12.dp),
                                        color = lightBackground,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable {
                                                // Same clipboard copy as in the payment sheet: label
                                                // 'iban', text exactly as stored.
                                                val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                                cm.setPrimaryClip(ClipData.newPlainText("iban", item.iban))
                                                Toast.makeText(context, "IBAN panoya kopyalandı!", Toast.LENGTH_SHORT).show()
                                            }
                                    ) {
                                        Row(
                                            modifier = Modifier.padding(8.dp),
                                            verticalAlignment = Alignment.CenterVertically,
                                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                                        ) {
                                            Icon(
                                                imageVector = Icons.Filled.AccountBalance,
                                                contentDescription = "IBAN",
                                                modifier = Modifier.size(16.dp),
                                                tint = primaryEmerald
                                            )
                                            Column(modifier = Modifier.weight(1f)) {
                                                Text(
                                                    text = "IBAN No (Panoya kopyalamak için dokunun)",
                                                    fontSize = 9.sp,
                                                    fontWeight = FontWeight.Bold,
                                                    color = textSecondary
                                                )
                                                Text(
                                                    text = item.iban,
                                                    fontWeight = FontWeight.Bold,
                                                    style = MaterialTheme.typography.labelSmall,
                                                    color = textPrimary
                                                )
                                            }
                                        }
                                    }
                                }
                            }

                            // Checked against the item captured when the sheet opened. For a debt
                            // this is its current remaining amount, because every partial payment
                            // closes the sheet and a reopen captures the updated item.
                            val parsedDebtAmount = debtPaymentAmountInput.toDoubleOrNull()
                            // Partial payments allowed, up to the remaining amount (small rounding tolerance)
                            val isDebtAmountValid = parsedDebtAmount != null && parsedDebtAmount > 0.0 && parsedDebtAmount <= item.amount + 0.01

                            FinancialHeroAmountCard(
                                "Ödenecek Tutar (Kalan: ${String.format(Locale.US, "%.2f", item.amount)} ₺)",
                                debtPaymentAmountInput,
                                { debtPaymentAmountInput = it }
                            ) {
                                TextButton(onClick = { debtPaymentAmountInput = String.format(Locale.US, "%.2f", item.amount) }) {
                                    Text(text = "Tamamını Öde", fontWeight = FontWeight.SemiBold, color = primaryEmerald)
                                }
                            }

                            // Disabled until the text parses to a value above zero and no more
                            // than the remainder plus 0.01. While invalid, the label shows the
                            // prompt 'Önce Geçerli Bir Tutar Giriniz'.
                            SlideToConfirmButton(
                                text = if (isDebtAmountValid) "FAST ile Anında Öde ve Fitleş ➔" else "Önce Geçerli Bir Tutar Giriniz",
                                completedText = "Borç Ödendi ve Kapatıldı ✓",
                                enabled = isDebtAmountValid,
                                onConfirm = {
                                    val paidAmount = parsedDebtAmount ?: item.amount
                                    val idx = activityActionList.indexOfFirst { it.id == item.id }
                                    if (idx != -1) {
                                        // For example, a 450.0 debt paid as 300 and then 150 first
                                        // leaves an item of 150.0 under the same id and then
                                        // removes it. Each payment stores its own receipt,
                                        // replacing any earlier one still set.
                                        val remaining = item.amount - paidAmount
                                        if (remaining > 0.01) {
                                            activityActionList[idx] = item.copy(amount = remaining)
                                        } else {
                                            activityActionList.removeAt(idx)
                                        }
                                    }
                                    activeReceiptForModal = AradaPayReceipt(
                                        type = ReceiptType.DEBT_SETTLED,
                                        title = item.title,
                                        subtitle = "${item.otherPartyName} kişisine borç transferi ödendi",
                                        amount = paidAmount,
                                        participants = listOf("Sen", item.otherPartyName),
                                        balanceUpdates = mapOf("Sen" to paidAmount, item.otherPartyName to -paidAmount),
                                        txHash = "0x" + java.lang.Long.toHexString(System.currentTimeMillis()).uppercase()
                                    )
                                    Toast.makeText(context, "✅ Borç kapatıldı! Hesaplar başarıyla dengelendi.", Toast.LENGTH_SHORT).show()
                                    selectedItemForDetail = null
                                }
                            )
                        }
                    }
                    // Only a reminder. Closing the credit as collected is done through the quick
                    // action's confirmation dialog, not here.
                    ActivityItemKind.UNCOLLECTED_CREDIT -> {
                        // The confirm handler is a ReminderSentAction built from the context, this
                        // item and the detail state holder itself rather than a lambda, so its
                        // behaviour on confirm is defined by that class.
                        SlideToConfirmButton(
                            text = "Ödeme Hatırlatması Gönder 🔔",
                            completedText = "Hatırlatma Gönderildi ✓",
                            color = primaryEmerald,
                            contentColor = textPrimary,
                            onConfirm = ReminderSentAction(context, item, selectedItemForDetailState)
                        )
                    }
                    else -> {}
                }

                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }

    // Called on every composition with the current receipt, which stays null until a debt payment
    // or loop approval sets one. The callback clears it, and a later payment or approval
    // overwrites any receipt not yet dismissed.
    AradaPayReceiptModalSheet(activeReceiptForModal, { activeReceiptForModal = null })
}
