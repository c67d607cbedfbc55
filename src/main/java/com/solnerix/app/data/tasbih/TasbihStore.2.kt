package com.solnerix.app.data.tasbih

/**
 * The first string of each entry is the id AfterSalahSequence refers to, so ids must stay unique
 * and unchanged. Only some entries pass a trailing text argument.
 */
val PresetDhikr: List<Dhikr> = listOf(
    Dhikr("subhanallah",  "سُبْحَانَ اللَّهِ", "SubhanAllah",   "আল্লাহ পবিত্র",
        "Glory be to Allah", 33),
    Dhikr("alhamdulillah","الْحَمْدُ لِلَّهِ", "Alhamdulillah", "সকল প্রশংসা আল্লাহর",
        "All praise is for Allah", 33),
    Dhikr("allahuakbar",  "اللَّهُ أَكْبَرُ", "Allahu Akbar",  "আল্লাহ সবচেয়ে মহান",
        "Allah is the Greatest", 34),
    Dhikr("tahlil",
        "لَا إِلَٰهَ إِلَّا اللَّهُ", "La ilaha illallah",
        "আল্লাহ ছাড়া কোনো ইলাহ নেই", "There is no god but Allah",
        100, "The best remembrance is La ilaha illallah. (At-Tirmidhi 3383)"),
    Dhikr("astaghfirullah",
        "أَسْتَغْفِرُ اللَّهَ", "Astaghfirullah",
        "আমি আল্লাহর কাছে ক্ষমা চাই", "I seek Allah's forgiveness",
        100, "The Prophet ﷺ sought forgiveness more than seventy times a day. (Sahih al-Bukhari 6307)"),
    Dhikr("subhanallah_bihamdihi",
        "سُبْحَانَ اللَّهِ وَبِحَمْدِهِ", "SubhanAllahi wa bihamdihi",
        "আল্লাহ পবিত্র এবং সকল প্রশংসা তাঁর", "Glory and praise be to Allah",
        100, "Whoever says it 100 times a day, his sins are forgiven even if like the foam of the sea. (Sahih al-Bukhari 6405)"),
    Dhikr("salawat",
        "اللَّهُمَّ صَلِّ عَلَىٰ مُحَمَّدٍ", "Allahumma salli 'ala Muhammad",
        "হে আল্লাহ, মুহাম্মাদ ﷺ-এর উপর রহমত বর্ষণ করুন",
        "O Allah, send blessings upon Muhammad", 100, "Whoever sends one blessing on me, Allah sends ten on him. (Sahih Muslim 408)"),
    Dhikr("hawqala",
        "لَا حَوْلَ وَلَا قُوَّةَ إِلَّا بِاللَّهِ", "La hawla wa la quwwata illa billah",
        "আল্লাহ ছাড়া কোনো শক্তি ও সামর্থ্য নেই",
        "There is no power and no strength except with Allah", 33, "A treasure from the treasures of Paradise. (Sahih al-Bukhari 6384)"),
    Dhikr("hasbunallah",
        "حَسْبُنَا اللَّهُ وَنِعْمَ الْوَكِيلُ", "Hasbunallahu wa ni'mal wakil",
        "আল্লাহই আমাদের জন্য যথেষ্ট, তিনি উত্তম কর্মবিধায়ক",
        "Allah is sufficient for us, and He is the best disposer of affairs", 33),
)

/**
 * Each string matches a PresetDhikr id, and each count equals that preset's count, totalling 100
 * (33 + 33 + 34). Changing a preset's count does not update this list.
 */
val AfterSalahSequence: List<Pair<String, Int>> = listOf(
    "subhanallah" to 33,
    "alhamdulillah" to 33,
    "allahuakbar" to 34,
)
