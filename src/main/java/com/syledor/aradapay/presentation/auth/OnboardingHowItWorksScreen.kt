/*
 * Composes a single scrolling welcome page: a greeting with the given user name, three numbered
 * step cards built from one private card layout, and a full-width button. The button's only effect
 * is to call onGetStarted. Each card receives its number, icon, colour pair and texts as
 * arguments, so the order and numbering live entirely in the calling code. The screen keeps no
 * state of its own, apart from its scroll position.
 */
package com.syledor.aradapay.presentation.auth

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.theme.accentAmber
import com.syledor.aradapay.presentation.theme.lightBackground
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.shinyCyan
import com.syledor.aradapay.presentation.theme.shinyCyanContainer
import com.syledor.aradapay.presentation.theme.surfaceBorder
import com.syledor.aradapay.presentation.theme.surfaceWhite
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary

/**
 * Shown once after sign-up: greets the new user and explains the app in three steps before the
 * dashboard.
 */
@Composable
fun OnboardingHowItWorksScreen(
    userName: String,
    onGetStarted: () -> Unit,
) {
    // The status-bar and navigation-bar paddings come before verticalScroll, so the scroll
    // viewport stays clear of the system bars. The scroll keeps the cards and the button reachable
    // on short screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(lightBackground)
            .statusBarsPadding()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 32.dp),
    ) {
        // userName is inserted as given; no trimming or fallback is applied here.
        Text("Hoş geldin, $userName!", color = textPrimary, fontWeight = FontWeight.ExtraBold, fontSize = 26.sp)
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "AradaPay ile arkadaşlarınla ortak harcamaları takip eder, borçları tek hamlede kapatırsın. Nasıl mı?",
            color = textSecondary,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(modifier = Modifier.height(28.dp))

        // Card numbers are passed explicitly rather than taken from position, so reordering the
        // cards means renumbering each one by hand.
        OnboardingStepCard(
            number = 1,
            icon = Icons.AutoMirrored.Filled.ReceiptLong,
            tint = primaryEmerald,
            container = primaryEmeraldContainer,
            title = "Ortak harcamalarını ekle",
            description = "Yemek, market, yol ya da tatil: kimin ödediğini ve kimlerle bölüştüğünü gir, paylar otomatik hesaplansın.",
        )
        Spacer(modifier = Modifier.height(12.dp))
        OnboardingStepCard(
            number = 2,
            icon = Icons.Filled.AccountTree,
            tint = shinyCyan,
            container = shinyCyanContainer,
            title = "Borçlar arkadaşlar arasında netleşir",
            description = "AradaPay tüm arkadaşlarındaki borç ve alacakları birbirinden düşer; döngüsel borçlar kendiliğinden kapanır.",
        )
        Spacer(modifier = Modifier.height(12.dp))
        // This card has no dedicated container colour, so its background is its own icon tint at
        // 15% alpha.
        OnboardingStepCard(
            number = 3,
            icon = Icons.Filled.Bolt,
            tint = accentAmber,
            container = accentAmber.copy(alpha = 0.15f),
            title = "Tek FAST transferiyle fitleş",
            description = "Onlarca küçük havale yerine kalan net tutarı tek bir FAST transferiyle öde; masraftan ve zamandan tasarruf et.",
        )

        Spacer(modifier = Modifier.height(32.dp))
        // The button only calls onGetStarted; the caller decides where the user goes next.
        Button(
            onClick = onGetStarted,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = primaryEmerald),
        ) {
            Text("Başlayalım", fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Lays out a tinted circle holding the icon on the left, and the numbered title over the
 * description on the right. Alignment.Top keeps the circle level with the title when the
 * description wraps onto several lines.
 */
@Composable
private fun OnboardingStepCard(
    number: Int,
    icon: ImageVector,
    tint: Color,
    container: Color,
    title: String,
    description: String,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = surfaceWhite,
        border = BorderStroke(1.dp, surfaceBorder),
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.Top) {
            Surface(modifier = Modifier.size(44.dp), shape = CircleShape, color = container) {
                Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                    // The icon has a null content description; the title text beside it carries
                    // the meaning.
                    Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(22.dp))
                }
            }
            Spacer(modifier = Modifier.width(14.dp))
            // weight(1f) gives the text whatever width is left after the 44dp circle and 14dp
            // spacer, so long descriptions wrap instead of overflowing.
            Column(modifier = Modifier.weight(1f)) {
                // The number and title are joined as "1. Title": number, dot, space, then title.
                Text("$number. $title", color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyLarge)
                Spacer(modifier = Modifier.height(4.dp))
                Text(description, color = textSecondary, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
