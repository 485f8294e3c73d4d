/*
 * Renders a monthly spending analysis entirely from two private lists fixed in this file: amounts
 * per category, and each friend's shared spending with a running balance. AnalyticsScreen derives
 * totals and maxima from those lists on every composition and passes them down. The category
 * maximum scales each category bar, and the shared-spending maximum is handed to FriendSpendingRow
 * to scale its thin bar. The sign of each friend's balance drives the avatar colour, the text
 * prefix, the text colour and the caption through parallel three-way whens, so positive, negative
 * and exactly zero must stay consistent across them. Navigation is left to the caller through
 * onBack and onViewFriendDetail, which receives a friend's id string.
 */
package com.syledor.aradapay.presentation.analytics

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.domain.model.ExpenseCategory
import com.syledor.aradapay.presentation.theme.accentAmber
import com.syledor.aradapay.presentation.theme.accentRose
import com.syledor.aradapay.presentation.theme.accentRoseContainer
import com.syledor.aradapay.presentation.theme.lightBackground
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.shinyCyan
import com.syledor.aradapay.presentation.theme.surfaceBorder
import com.syledor.aradapay.presentation.theme.surfaceContainerLow
import com.syledor.aradapay.presentation.theme.surfaceWhite
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary
import java.util.Locale
import kotlin.math.abs

/**
 * A friend's share of this month's spending and the running balance with them. A positive balance
 * means the friend owes you.
 */
private data class FriendSpending(
    val id: String,
    val name: String,
    val initials: String,
    val sharedSpending: Double,
    val balance: Double,
)

// Sample data: the friends FriendDetailScreen knows, under the same ids, with the balances the
// friends list shows (a creditor friend, whom you owe, is negative).
private val friendSpendings = listOf(
    FriendSpending("1", "Ahmet Yılmaz", "AY", 1240.0, -350.0),
    FriendSpending("2", "Zeynep Kaya", "ZK", 860.0, -180.0),
    FriendSpending("3", "Mert Demir", "MD", 540.0, 120.0),
    FriendSpending("4", "Elif Şahin", "EŞ", 1520.0, -450.0),
    FriendSpending("5", "Burak Öztürk", "BÖ", 780.0, 230.0),
    FriendSpending("6", "Selin Aydın", "SA", 410.0, -95.0),
    FriendSpending("7", "Caner Erkin", "CE", 300.0, 100.0),
    FriendSpending("8", "Deniz Çelik", "DÇ", 260.0, 0.0),
)

// Sample data: your spending this month by category.
private val monthlySpendingByCategory = listOf(
    ExpenseCategory.YEMEK to 1850.0,
    ExpenseCategory.SEYAHAT to 1450.0,
    ExpenseCategory.MARKET to 1320.0,
    ExpenseCategory.FATURA to 980.0,
    ExpenseCategory.EĞLENCE to 720.0,
    ExpenseCategory.KIRA to 640.0,
    ExpenseCategory.GENEL to 310.0,
)

/**
 * Gives the label shown left of each bar. The when is an expression over the whole enum, so adding
 * an ExpenseCategory entry fails compilation here until it gets a label.
 */
private fun categoryLabel(category: ExpenseCategory): String = when (category) {
    ExpenseCategory.YEMEK -> "Yemek"
    ExpenseCategory.MARKET -> "Market"
    ExpenseCategory.KIRA -> "Kira"
    ExpenseCategory.FATURA -> "Fatura"
    ExpenseCategory.EĞLENCE -> "Eğlence"
    ExpenseCategory.SEYAHAT -> "Seyahat"
    ExpenseCategory.GENEL -> "Genel"
}

/**
 * Categories share four theme colours in pairs, so a bar's colour alone does not identify its
 * category; the label column does. This when is also exhaustive, so a new category needs a colour
 * here.
 */
private fun categoryColor(category: ExpenseCategory): Color = when (category) {
    ExpenseCategory.YEMEK, ExpenseCategory.MARKET -> primaryEmerald
    ExpenseCategory.KIRA, ExpenseCategory.SEYAHAT -> shinyCyan
    ExpenseCategory.FATURA, ExpenseCategory.GENEL -> accentAmber
    ExpenseCategory.EĞLENCE -> accentRose
}

/**
 * Always uses two decimals and a dot separator whatever the device locale, because Locale.US is
 * passed: 1850.0 becomes "1850.00 ₺" and 1234.5 becomes "1234.50 ₺". No grouping separators are
 * added, and a negative amount keeps its minus sign, so callers that print their own sign pass a
 * positive value.
 */
private fun formatLira(amount: Double): String = "${String.format(Locale.US, "%.2f", amount)} ₺"

/**
 * This month's spending by category and the balance with each friend, from sample data. Each friend
 * row opens that friend's detail.
 */
@Composable
fun AnalyticsScreen(
    onBack: () -> Unit,
    onViewFriendDetail: (String) -> Unit,
) {
    // 1850 + 1450 + 1320 + 980 + 720 + 640 + 310 = 7270.0, shown as "7270.00 ₺" in the header
    // card.
    val totalSpending = monthlySpendingByCategory.sumOf { it.second }
    // This is the denominator for every category bar's width (1850.0 here). maxOf throws on an
    // empty list, so the category list must not be empty.
    val largestCategory = monthlySpendingByCategory.maxOf { it.second }
    // Only positive balances count: 120 + 230 + 100 = 450.0.
    val totalReceivable = friendSpendings.filter { it.balance > 0 }.sumOf { it.balance }
    // The negative balances are negated so the total is positive: 350 + 180 + 450 + 95 = 1075.0. A
    // balance of exactly zero falls into neither total.
    val totalPayable = friendSpendings.filter { it.balance < 0 }.sumOf { -it.balance }
    // Every friend's bar is scaled against this value (1520.0), so the friend who holds it gets a
    // full-width bar.
    val largestShared = friendSpendings.maxOf { it.sharedSpending }

    // The padding comes after verticalScroll, so it sits inside the scrolled content and scrolls
    // with it. The system-bar padding comes before the scroll, so the viewport itself starts below
    // the status bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(lightBackground)
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 12.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            FilledTonalIconButton(
                onClick = onBack,
                modifier = Modifier.size(42.dp),
                colors = IconButtonDefaults.filledTonalIconButtonColors(containerColor = Color.White),
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Geri", tint = textPrimary, modifier = Modifier.size(18.dp))
            }
            Text("Harcama Analizi", color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            // Balances the back button so the title stays centred
            Spacer(modifier = Modifier.size(42.dp))
        }

        Spacer(modifier = Modifier.height(12.dp))

        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(20.dp), color = surfaceWhite) {
            Column(modifier = Modifier.padding(20.dp)) {
                Text("Bu Ayki Toplam Harcama", color = textSecondary, style = MaterialTheme.typography.bodyMedium)
                Spacer(modifier = Modifier.height(4.dp))
                Text(formatLira(totalSpending), color = textPrimary, fontWeight = FontWeight.ExtraBold, fontSize = 30.sp)
                Spacer(modifier = Modifier.height(16.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // formatLira receives totals that are already positive, so the "+" and "-"
                    // prefixes are added here. weight(1f) on both metrics splits the row into
                    // equal halves.
                    BalanceMetric("Alacakların", "+ ${formatLira(totalReceivable)}", primaryEmerald, primaryEmeraldContainer, Modifier.weight(1f))
                    BalanceMetric("Borçların", "- ${formatLira(totalPayable)}", accentRose, accentRoseContainer, Modifier.weight(1f))
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(20.dp), color = surfaceWhite) {
            Column(modifier = Modifier.padding(20.dp)) {
                Text("Kategoriye Göre Aylık Harcama", color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                Spacer(modifier = Modifier.height(14.dp))
                // Rows keep the list's own order, which is descending by amount as written;
                // nothing is sorted here.
                monthlySpendingByCategory.forEach { (category, amount) ->
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // The fixed 64dp label width makes every bar track start at the same x
                        // position.
                        Text(categoryLabel(category), color = textPrimary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.width(64.dp))
                        // The widest bar is the largest category; the others are drawn in proportion.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(12.dp)
                                .clip(RoundedCornerShape(6.dp))
                                .background(surfaceContainerLow),
                        ) {
                            // The fill fraction is amount / largestCategory. For example, 980 /
                            // 1850 ≈ 0.53 of the track, and the largest category fills it
                            // completely. The fill is clipped again so it keeps rounded ends when
                            // it is shorter than the track.
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .fillMaxWidth((amount / largestCategory).toFloat())
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(categoryColor(category)),
                            )
                        }
                        // The fixed 84dp amount column, with its 8dp start padding inside that
                        // width, keeps the right ends of all tracks aligned.
                        Text(
                            formatLira(amount),
                            color = textSecondary,
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.width(84.dp).padding(start = 8.dp),
                        )
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Arkadaş Bazında Bakiye", color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            // The count is taken from the list size, so it always matches the number of rows
            // rendered below.
            Text("${friendSpendings.size} Arkadaş", color = textSecondary, style = MaterialTheme.typography.bodySmall)
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Each row's click passes only the friend's id upward; FriendSpendingRow itself knows
        // nothing about navigation.
        friendSpendings.forEach { friend ->
            FriendSpendingRow(friend, largestShared) { onViewFriendDetail(friend.id) }
            Spacer(modifier = Modifier.height(8.dp))
        }

        // This trailing gap keeps the last friend row from ending flush with the bottom of the
        // scroll.
        Spacer(modifier = Modifier.height(80.dp))
    }
}

/**
 * A small secondary label sits over a bold value. The caller supplies the colour pair and the
 * modifier, which carries the weight that sizes the metric.
 */
@Composable
private fun BalanceMetric(label: String, value: String, color: Color, container: Color, modifier: Modifier) {
    Surface(modifier = modifier, shape = RoundedCornerShape(12.dp), color = container) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(label, color = textSecondary, style = MaterialTheme.typography.labelSmall)
            Spacer(modifier = Modifier.height(2.dp))
            Text(value, color = color, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Shows the avatar tinted by the balance sign, then the name, the shared spending and a bar scaled
 * against largestShared, then the signed balance with a caption. clip is applied before clickable,
 * so the ripple stays inside the rounded shape.
 */
@Composable
private fun FriendSpendingRow(friend: FriendSpending, largestShared: Double, onClick: () -> Unit) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = Color.White,
        border = BorderStroke(1.dp, surfaceBorder),
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Surface(
                modifier = Modifier.size(38.dp),
                shape = CircleShape,
                color = when {
                    // A receivable balance gives a green avatar, a payable one rose, and exactly
                    // zero neutral. This is the same three-way split used for the balance text and
                    // caption below.
                    friend.balance > 0 -> primaryEmeraldContainer
                    friend.balance < 0 -> accentRoseContainer
                    else -> surfaceContainerLow
                },
            ) {
                Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                    Text(friend.initials, color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodySmall)
                }
            }

            Spacer(modifier = Modifier.width(10.dp))

            Column(modifier = Modifier.weight(1f)) {
                // maxLines = 1 stops a long name from making the row taller.
                Text(friend.name, color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium, maxLines = 1)
                Spacer(modifier = Modifier.height(2.dp))
                Text("Ortak harcama: ${formatLira(friend.sharedSpending)}", color = textSecondary, style = MaterialTheme.typography.labelSmall)
                Spacer(modifier = Modifier.height(4.dp))
                // The bar width is sharedSpending / largestShared. For example, 540 / 1520 ≈ 0.36
                // of the column's width.
                Box(
                    modifier = Modifier
                        .fillMaxWidth((friend.sharedSpending / largestShared).toFloat())
                        .height(4.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(shinyCyan),
                )
            }

            Spacer(modifier = Modifier.width(10.dp))

            Column(horizontalAlignment = Alignment.End) {
                // A zero balance prints with no sign. Otherwise the sign is chosen here and the
                // absolute value is formatted: -350.0 becomes "- 350.00 ₺" and 120.0 becomes "+
                // 120.00 ₺". The zero test compares exactly with 0.0.
                Text(
                    text = if (friend.balance == 0.0) formatLira(0.0) else "${if (friend.balance > 0) "+" else "-"} ${formatLira(abs(friend.balance))}",
                    color = when {
                        friend.balance > 0 -> primaryEmerald
                        friend.balance < 0 -> accentRose
                        else -> textPrimary
                    },
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    text = when {
                        // The captions use the same sign tests as the colours above, so the three
                        // branches must change together.
                        friend.balance > 0 -> "sana borçlu"
                        friend.balance < 0 -> "borcun var"
                        else -> "hesap denk"
                    },
                    color = textSecondary,
                    style = MaterialTheme.typography.labelSmall,
                )
            }

            // The arrow is decorative and has no content description; the surface's click handler
            // carries the action.
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = textSecondary, modifier = Modifier.size(18.dp))
        }
    }
}
