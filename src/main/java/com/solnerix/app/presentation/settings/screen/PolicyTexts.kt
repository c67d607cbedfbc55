/*
 * Holds the app's five policy documents (community guidelines, safety transparency, terms, privacy
 * and feed personalisation) as raw multi-line string constants on one object. Kotlin initialises
 * the object, and so builds all five strings, the first time any of them is read. Each text marks
 * headings with a leading "## " and bullets with a leading "•", and sections are separated by
 * blank lines. Nothing here trims or formats the strings, so each starts and ends with a line
 * break. Several texts refer to each other by name or repeat the same promises, so their wording
 * has to be changed together.
 */
package com.solnerix.app.presentation.settings.screen

/** Client-facing policy documents, as markdown-style text. */
object PolicyTexts {

    /**
     * Because the content starts on the line after the opening quotes, the value begins with "\n##
     * Our community" rather than "##". The same holds at the end, so the last character is the
     * line break before the closing quotes. No trimIndent() is called, so any spaces added in
     * front of these lines to match the code's indentation would become part of the text. A "$"
     * followed by a letter or a brace would be read as a string template, because raw strings
     * still interpolate. The "Help & support" entry named here is also named in the other four
     * texts.
     */
    val GUIDELINES = """
## Our community
SolneRix is a home for Muslims and everyone who wants to learn about Islam: to remind, learn, share beneficial knowledge and support each other. These guidelines apply to reels, statuses, comments, messages, profiles, ads and everything else you post.

## 1. Respect every person
• Speak with good manners (adab), even when you disagree.
• No insults, mockery, name-calling or bullying — of anyone, Muslim or not.
• No hate against any people because of race, nationality, ethnicity, caste, gender, disability or religion.
• Differences of opinion (madhhab, scholars, practice) are discussed with knowledge and respect — never by calling people disbelievers or attacking groups.

## 2. Keep it clean
• No nudity, sexual content or sexual talk, and no links to it.
• Modest dress is expected in reels and photos.
• No music videos or content whose main purpose is entertainment that goes against Islamic values.

## 3. Children are protected — zero tolerance
• Any content that sexualises, exploits or endangers a child is removed at once, the account is banned, and we report it to the authorities.
• Don't share children's photos or videos in ways that expose them to harm.

## 4. No violence or extremism
• No threats, glorifying violence, terrorism or extremist groups, and no calls to harm anyone.
• No content against the law or the government of your country, and no incitement to riots or disorder.
• Graphic content (accidents, war) only when clearly educational, with a warning, and never to shock.

## 5. Be truthful
• Don't spread false information, especially about the religion: no fabricated hadith, no made-up rulings, no misquoting the Qur'an. Give a source when you share knowledge.
• No fake news, fake giveaways or misleading health claims.

## 6. No spam, scams or fake activity
• No buying or selling followers, views or likes, bots, view exchanges or extra accounts to boost numbers.
• No scams, phishing, pyramid schemes, interest-based (riba) offers, gambling, alcohol or drugs.
• No repetitive or unwanted messages and comments.

## 7. Respect privacy and rights
• Don't post other people's private information (phone, address, ID) or record people without their consent.
• Only post content you made or have the right to share. Credit the scholar, reciter or creator.
• Don't pretend to be someone else, a scholar or an organisation.

## 8. Care for each other
• If someone talks about hurting themselves, reach out kindly and use Help & support to tell us.
• Report what breaks these guidelines — reports are private.

## How we enforce
Posts that break the guidelines are hidden or removed. Depending on how serious it is, the account gets a warning, a time-out (no posting, commenting or messaging for a while), loses features such as monetization or ads, or is banned. Serious harm (child safety, terrorism, threats) means an immediate ban.

## If you think we got it wrong
You can appeal from the notice in the app or through Help & support. A person on the SolneRix team reviews every appeal.
"""

    /**
     * The numbered headings "## 1." to "## 3." are plain text, so inserting a section means
     * renumbering the later ones by hand. The ranking signals listed under the feed heading, and
     * the "Not interested" and Your activity controls, are repeated almost word for word in
     * PERSONALISATION. The closing line sends readers to the Privacy policy, which is the PRIVACY
     * text below. Figures such as the 4 ad review steps and the 30-day window are written into the
     * string. They will not follow any change made to those rules elsewhere.
     */
    val TRANSPARENCY = """
## How we keep SolneRix safe
Safety work happens in layers, so most harmful posts never reach anyone.

## 1. Before a post goes out
• Word filter — banned words and phrases in Bangla, English, Hindi and Urdu are caught as you post, including tricks with spaces, symbols and repeated letters. A post can be hidden for review before anyone sees it.
• AI check — new comments and reel captions are checked by AI for sexual content, violence, hate, harassment, spam, self-harm and extremism. Anything above the team's level is held for a person to review.

## 2. Spam and fake accounts
Bursts of comments or follows, the same text again and again, many accounts on one phone and very active new accounts are scored automatically. High scores go to the review queue and commenting can be paused.

## 3. People review
Your reports and every automatic flag go into one review queue with a time limit. Moderators approve, remove, restrict or block, and every action is logged. Decisions can be appealed.

## How your feed is chosen
Reels are ranked by what you watch to the end, like, save, share and comment on, the creators you follow, the topic and language of a reel and where you are. Sponsored reels are always marked "Sponsored". You can tap "Not interested", hide a creator, or clear Your activity at any time.

## Ads
Every ad is checked by the SolneRix team in 4 steps before it runs: the content against our ad rules (nothing adult, no child safety risk, nothing against any people or the government, no scams, gambling, alcohol or interest-based loans, no copyright problems, no misleading claims), the audience and link, the advertiser and payment, and a final approval. Ads can be stopped at any time and unspent money goes back to the advertiser's wallet.

## Partner Program (monetization)
Creators qualify by views and followers in the last 30 days. Each application is checked by a person: identity documents, payout account, and that the views and followers are real (replays, sudden spikes, watch time, engagement and new or spam followers). Earnings come from real views only; earnings from fake activity are taken back.

## Verification
The ✓ badge is given after a person checks the request and documents for creators, scholars and organisations. The document is deleted as soon as the decision is made.

## Your data
We never sell your data. Private messages are never shown to moderators in the admin panel. See the Privacy policy for what we collect and why.
"""

    /**
     * This is the agreement text, and it names the Community Guidelines (GUIDELINES above) as part
     * of what a user accepts. The ages 13 and 18 and the payment provider Cashfree are fixed in
     * the string. Cashfree is named again in PRIVACY, so both texts must be edited if it changes.
     * Bullets and headings follow the same "•" and "## " marks as the other texts, so a renderer
     * keyed on those prefixes treats every document alike.
     */
    val TERMS = """
## Welcome
These terms are the agreement between you and SolneRix when you use the app. By creating an account you agree to them and to the Community Guidelines.

## Your account
• You must be at least 13 years old (18 for the Partner Program and ads).
• Give true details, keep your password safe and don't share your account. You're responsible for what happens on it.
• One person may have more than one account, but not to fake activity or get around a restriction.

## Your content
You own what you post. You give SolneRix permission to store, show and distribute it inside the app (for example in feeds, profiles and shares) so the service works. You can delete it at any time.

## What you may not do
Break the Community Guidelines or the law, harm other people, interfere with the app or its servers, copy the app, scrape data, or use automation to create activity.

## Ads and payments
• Ad funds are paid through Cashfree and include GST where required. Funds can only be used for ads on SolneRix.
• The budget of a campaign is held from your wallet; money not spent comes back when the ad ends, is stopped or isn't approved.
• Ads must follow the ad rules and are reviewed before they run.

## Partner Program
Partners earn from real views at the rate shown in the app. SolneRix may hold, take back or stop earnings that come from fake activity or broken rules. Payouts go to an account in your own name after identity checks.

## Deen AI
Deen AI gives general information from Islamic sources. It is not a mufti or scholar — ask a qualified scholar for personal rulings.

## Ending your account
You can delete your account from Settings at any time. We may restrict or close accounts that break these terms or the guidelines.

## Changes and contact
We may update these terms; we'll tell you in the app when something important changes. Questions? Use Help & support.
"""

    /**
     * The 40-day name change interval and the list of data kept only on the phone are stated here
     * as literal text. The statement that data is never sold also appears in TRANSPARENCY, so
     * changing one without the other would leave the two documents contradicting each other. As
     * with the other constants, the value starts and ends with a line break because no trimming is
     * applied.
     */
    val PRIVACY = """
## What we collect
Your account details (name, username, email or phone, birthday), the photos, reels, statuses and messages you post, and basic device details (phone model, system version) to keep your account secure.

## How we use it
To run SolneRix: show your profile and posts to the people you choose, deliver messages and notifications, recommend reels, keep your account safe and fix problems.

## What stays on your phone
Your Salah tracker, tasbih counts, dua progress, time management, AI chats and Your activity are saved on this phone, separately for each account.

## Partner Program and ads
Identity documents and payout details are only seen by the SolneRix team, used to verify and pay you, and kept private. Ad payments are processed by Cashfree; we don't store card details.

## Who sees your content
You decide: every reel has its own audience, your account can be private, and your status can be for everyone, followers or only you. Blocked people can't message you.

## Your choices
You can change your name every 40 days, log out other devices, and delete your account at any time from Settings. We never sell your data.

## Contact
Questions about your data? Reach us through Help & support.
"""

    /**
     * This is the shortest text, with three sections. It restates the ranking signals and user
     * controls from the feed section of TRANSPARENCY, narrowed to in-app activity. The promises
     * about the microphone and chats sit beside the "never sell" and moderator-visibility
     * statements in the other texts, so all of them should be checked together when any one
     * changes.
     */
    val PERSONALISATION = """
## How your feed is personalised
SolneRix learns only from what you do inside the app: which reels you watch to the end or rewatch, what you like, save, share and comment on, the creators you follow, and the topic and language of those reels.

## What we don't do
We never listen through your microphone and we don't read your chats to pick reels.

## Take control
Use "Not interested" or "Hide this creator" on any reel, and clear Your activity to start fresh.
"""
}
